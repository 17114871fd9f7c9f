/*
 * Callback that opens the board entry modal on the fragment held by the given
 * TriggerPriceFormInit.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

internal class TriggerOpenBoardEntryModal(private val outer: TriggerPriceFormInit) : () -> Unit {
    override fun invoke() {
        // 板情報ダイアログを出す
        this.outer.fragment.openBoardEntryModal()
    }
}
