package jp.ne.alravel.varadero.view.mixin

import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.PollingViewModel
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin

// The mixin calls under the names the watch list page uses.

/** Reports [vm]'s polling errors through the host (see [bindToPollingError]). */
fun <T : ResultHandler> T.bindPolling(vm: PollingViewModel<*, *>): Disposable = bindToPollingError(vm)

/** See [registerModalFragmentAction]. */
fun <T> T.registerModal(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = registerModalFragmentAction(key, action)

/** The fragment's lifecycle and bound-id mixins, as the order interception set-up takes them. */
val BaseFragment.mixinScope: RxLifecycleMixin get() = rxLifecycleMixin
val BaseFragment.mixinLifecycle: FragmentBoundIdMixin get() = fragmentBoundIdMixin

/** See [useOrderInterceptionMixin]. */
fun <T> T.setupOrderInterception(rxLifecycleMixin: RxLifecycleMixin, fragmentBoundIdMixin: FragmentBoundIdMixin)
        where T : BaseFragment, T : OrderInterceptionHolder = useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)

/** See [usePollingSubscriberMixin]. */
fun <T> T.subscribeToPolling() where T : BaseFragment, T : ResultHandler = usePollingSubscriberMixin()
