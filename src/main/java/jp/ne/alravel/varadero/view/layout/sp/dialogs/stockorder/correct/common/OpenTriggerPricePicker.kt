/*
 * Callback that opens the fragment's price picker for the TRIGGER price type, reaching the
 * fragment through the TriggerPriceFormInit it holds.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.view.components.PricePickerProvider

internal class OpenTriggerPricePicker(private val outer: TriggerPriceFormInit) : () -> Unit {
    override fun invoke() {
        // 値段ピッカーダイアログを出す
        this.outer.fragment.openPricePicker(
                PricePickerProvider.PriceType.TRIGGER
        )
    }
}
