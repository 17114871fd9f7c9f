package jp.ne.alravel.varadero.view.mixin

import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin

// The mixin set-up calls under the names the home screen uses, each taking its host fragment.

fun <T> installStickyHeaderMixin(host: T) where T : BaseFragment, T : StickyHeaderHolder, T : RxLifecycleHost =
    host.useStickyHeaderMixin()

fun installTrackingMixin(host: BaseFragment, kodein: Kodein, screenName: String) = host.trackScreenView(kodein, screenName)

/** The API and modal mixins are the host's own; the interception mixin reads them through [host]. */
@Suppress("UNUSED_PARAMETER")
fun <T> installOrderInterceptionMixin(host: T, apiMixin: APIMixin, modalMixin: ModalFragmentMixin)
        where T : BaseFragment, T : OrderInterceptionHolder =
    host.useOrderInterceptionMixin(host.rxLifecycleMixin, host.fragmentBoundIdMixin)

fun <T> installPollingSubscriberMixin(host: T) where T : BaseFragment, T : ResultHandler =
    host.usePollingSubscriberMixin()

/** Binds polling errors of [vm] to [host] (see [bindToPollingError]). */
fun <T : ResultHandler> subscribePolling(host: T, vm: PollingViewModel<*, *>): Disposable = host.bindToPollingError(vm)

// The polling-error mixin under the names the comparison chart host calls.

/** Sets up [host]'s polling-error mixin (see [usePollingSubscriberMixin]). */
fun <T> bind(host: T) where T : LGFragment, T : ResultHandler, T : KodeinAware, T : ApiMixinHost =
    host.usePollingSubscriberMixin()

/** Shows [vm]'s polling errors until the returned Disposable is disposed (see [bindToPollingError]). */
fun <T : ResultHandler> T.start(vm: PollingViewModel<*, *>): Disposable = bindToPollingError(vm)

/** Sets up the polling-error mixin (see [usePollingSubscriberMixin]). */
fun <T> T.initPollingSubscriberMixin() where T : LGFragment, T : ResultHandler, T : KodeinAware, T : ApiMixinHost =
    usePollingSubscriberMixin()

/** Starts the login flow of [startupType] (see [startupAuthentication]). */
fun androidx.fragment.app.Fragment.startAuthentication(startupType: UserAuthenticationMixin.StartupType) =
    startupAuthentication(startupType)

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

/** [useOrderInterceptionMixin] under the name the search result screen calls. */
fun <T> T.registerOrderInterception(rxLifecycleMixin: RxLifecycleMixin, fragmentBoundIdMixin: FragmentBoundIdMixin)
        where T : LGFragment, T : OrderInterceptionHolder, T : KodeinAware =
    useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)

// Mixin set-up calls under the names the market index screen uses.

/** The same as [registerModalFragmentAction]: [action] gets the result the modal delivers. */
fun <T> T.registerModalEventCallback(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = registerModalFragmentAction(key, action)

/** Sets up the polling-error mixin (see [usePollingSubscriberMixin]). */
fun <T> T.setupPollingSubscriber() where T : LGFragment, T : ResultHandler, T : KodeinAware, T : ApiMixinHost =
    usePollingSubscriberMixin()

/** Adds the screen's in-app message popup (see [useRtoasterPopupMixin]). */
fun LGFragment.setupScreenMixin() = useRtoasterPopupMixin()
