package jp.ne.alravel.varadero.view.mixin

import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.common.LGFragment

/**
 * pollingSubscriberMixin must already be set, as usePollingSubscriberMixin does. The caller disposes the returned
 * Disposable.
 */
fun <T : ResultHandler> T.bindToPollingError(vm: PollingViewModel<*, *>): Disposable = pollingSubscriberMixin.bindPollingErrors(vm)

fun <T> T.usePollingSubscriberMixin()
        where T : LGFragment, T : ResultHandler, T : KodeinAware, T : ApiMixinHost {

    pollingSubscriberMixin = PollingErrorMixin(this, kodein)

    mixins.add(pollingSubscriberMixin)
}

/** The polling error mixin under the name its host fragments use. */
typealias PollingSubscriberMixin = PollingErrorMixin

/** A fragment holding a [PollingSubscriberMixin]. */
typealias PollingSubscriberMixinHost = ResultHandler

/** The same as [bindToPollingError]. */
fun <T : ResultHandler> T.subscribePolling(vm: PollingViewModel<*, *>): Disposable = bindToPollingError(vm)
