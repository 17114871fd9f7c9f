/*
 * Interception step whose run only closes the modal hosting the given fragment, using the
 * interface's default closeModalFragment.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope

class CloseModalFragment : OrderInterceptionItem {

    override var completed: Boolean = false

    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        closeModalFragment(fragment)
    }
}
