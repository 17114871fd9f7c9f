/*
 * Callback that opens the fragment's price picker for the NORMAL price type, reaching the fragment
 * through its OrderPriceFormInit.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.view.components.PricePickerProvider

internal class OpenNormalPricePicker(private val outer: OrderPriceFormInit) : () -> Unit {
    override fun invoke() {
        // 値段ピッカーダイアログを出す
        this.outer.fragment.openPricePicker(PricePickerProvider.PriceType.NORMAL)
    }
}
