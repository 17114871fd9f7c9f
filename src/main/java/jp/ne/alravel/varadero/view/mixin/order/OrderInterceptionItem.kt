/*
 * Contract for a serialisable order interception step: a suspending run over a shared context, a
 * completed flag, and a modal-closing helper.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.router.RouteResultSource

interface OrderInterceptionItem : Serializable {

    /**
     * Closes the fragment itself when it is a RouteResultSource, otherwise its nearest parent that
     * is one; it does nothing when no such fragment exists.
     */
    fun closeModalFragment(fragment: Fragment) {
        when (fragment) {
            is RouteResultSource -> fragment.closeModal()
            else -> {
                (fragment.findParentFragment { it is RouteResultSource } as? RouteResultSource)?.let {
                    (it as? Fragment)?.closeModal()
                }
            }
        }
    }

    suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext)

    var completed: Boolean
}
