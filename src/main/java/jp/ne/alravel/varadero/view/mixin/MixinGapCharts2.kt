package jp.ne.alravel.varadero.view.mixin

import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.common.LGFragment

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
