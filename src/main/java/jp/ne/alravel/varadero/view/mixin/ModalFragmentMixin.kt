/*
 * Delivers modal results to registered callbacks. Callers put actions into dialogActions, keyed by
 * modal fragment id. On creation the mixin subscribes to the router's callback stream. When an
 * emitted fragment is a RouteResultSource with a result, the deferred value is awaited on the main
 * scope and passed to the action under that id.
 */
package jp.ne.alravel.varadero.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.router.RouteResultSource
import simplex.laguna.ui.router.Router

class ModalFragmentMixin(
    fragment: Fragment,
    override var rxLifecycleMixin: RxLifecycleMixin,
    private val router: Router?
) :
    BaseFragmentMixin(fragment),
    RxLifecycleHost {
    val dialogActions = mutableMapOf<String, (Any?) -> Unit>()

    /**
     * With a null router nothing is subscribed, and any subscription is disposed through
     * destroyDisposables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes a modal's awaited result to the action registered under its id
        router?.callbackSubject?.subscribe { (modalFragmentId, f) ->
            if (f is RouteResultSource) {
                f.result?.let { deferredActionType ->
                    launchInMainScope {
                        dialogActions[modalFragmentId]?.let { it(deferredActionType.await()) }
                    }
                }
            }
        }?.addTo(destroyDisposables)
    }
}
