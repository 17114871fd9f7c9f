package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FitLayoutMixin

// Mixin set-up calls under the names the market index screen uses.

/** The same as [registerModalFragmentAction]: [action] gets the result the modal delivers. */
fun <T> T.registerModalEventCallback(key: String, action: (Any?) -> Unit): String
        where T : FitLayoutMixin, T : ModalFragmentHolder = registerModalFragmentAction(key, action)

/** Sets up the polling-error mixin (see [usePollingSubscriberMixin]). */
fun <T> T.setupPollingSubscriber() where T : LGFragment, T : ResultHandler, T : KodeinAware, T : ApiMixinHost =
    usePollingSubscriberMixin()

/** Adds the screen's in-app message popup (see [useRtoasterPopupMixin]). */
fun LGFragment.setupScreenMixin() = useRtoasterPopupMixin()
