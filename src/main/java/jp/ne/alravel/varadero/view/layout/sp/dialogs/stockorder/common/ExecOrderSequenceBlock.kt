package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.errors.VaraderoException
import kotlinx.coroutines.CoroutineScope
import simplex.laguna.ui.router.router

// Runs the order sequence; on a buying power shortage the confirm state is reset and a deposit alert is shown.
class ExecOrderSequenceBlock(private val fragment: BaseOrderFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A detached fragment has no context, so the whole sequence is skipped, not just the
        // alert.
        val context = fragment.context ?: return

        try {
            fragment.execOrderSequenceLogic()
        } catch (e: VaraderoException.ShortageOfBuyingPowerException) {
            // Only a buying power shortage is caught here; other exceptions reach the caller.
            fragment.vm.confirmSubject.onNext(false)
            // A null message shows as empty.
            fragment.router?.showAlert(fragment.shortageOfBuyingPowerDialogId, message = e.message
                ?: "", defaultButtonTitle = context.getString(R.string.stock_order_alert_button_deposit), cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel))
        }
    }
}
