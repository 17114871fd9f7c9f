/*
 * Base class for order-interception steps that fetch data. run blocks the fragment's screen under
 * a fresh random id and calls the subclass's doRequest inside a supervisorScope. It releases that
 * same id in finally, so the block is lifted even when the request throws.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import simplex.laguna.ui.utils.lgBlockScreenManager
import java.util.UUID
import java.util.concurrent.CancellationException

internal abstract class RequestItem: OrderInterceptionItem {

    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        // リクエスト中は画面をブロックする
        val manager = fragment.lgBlockScreenManager ?: throw CancellationException()
        val id = UUID.randomUUID().toString()
        manager.block(id)
        supervisorScope {
            try {
                doRequest(this, fragment, context)
            } finally {
                manager.release(id)
            }
        }
    }

    abstract suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext)

    override var completed: Boolean = false
}
