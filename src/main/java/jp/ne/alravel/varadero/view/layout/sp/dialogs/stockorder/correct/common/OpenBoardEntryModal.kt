/*
 * Callback that asks the fragment held by the given OrderPriceFormInit to open its board entry
 * modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

internal class OpenBoardEntryModal(private val outer: OrderPriceFormInit) : () -> Unit {
    override fun invoke() {
        // 板情報ダイアログを出す
        this.outer.fragment.openBoardEntryModal()
    }
}
