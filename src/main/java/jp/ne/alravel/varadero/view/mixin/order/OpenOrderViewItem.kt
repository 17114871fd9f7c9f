/*
 * Base for order view steps: subclasses must supply run, and completed starts false.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope

abstract class OpenOrderViewItem : OrderInterceptionItem {

    override var completed: Boolean = false

    abstract override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext)
}
