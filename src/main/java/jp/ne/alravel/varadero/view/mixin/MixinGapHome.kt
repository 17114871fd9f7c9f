package jp.ne.alravel.varadero.view.mixin

import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.ui.mixin.RxLifecycleHost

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
