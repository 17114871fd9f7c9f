/*
 * Closes the confirm fragment's modal when a dialog result arrives for that fragment's request key
 * and the user chose OK.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import io.reactivex.functions.Consumer
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.extensions.closeModal

internal class OrderCancelConfirmResultConsumer(
        private val fragment: OrderCancelConfirmFragment
) : Consumer<Pair<String, androidx.fragment.app.DialogFragment>> {
    override fun accept(pair: Pair<String, androidx.fragment.app.DialogFragment>) {
        val (requestKey, resultFragment) = pair
        // Results for other request keys, and dialogs that provide no result, are ignored.
        if (requestKey == fragment.requestKey() && resultFragment is DialogResultProvider) {
            // The result is awaited in a main-scope coroutine, so closeModal runs on the main
            // thread. A null result or any other action leaves the modal open.
            launchInMainScope {
                if (resultFragment.result?.await() == DialogActionType.OK) {
                    fragment.closeModal()
                }
            }
        }
    }
}
