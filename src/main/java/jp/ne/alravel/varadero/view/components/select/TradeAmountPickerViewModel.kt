/*
 * Single-select model over the lot sizes from LotSizeOptions, held as nullable BigDecimal and
 * shown divided by ten thousand with a unit suffix. forFrom only picks which empty-label resource
 * goes to the base class.
 */
package jp.ne.alravel.varadero.view.components.select

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import jp.co.matsui.stockapp.R
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.views.select.SingleSelectViewModel

class TradeAmountPickerViewModel (forFrom: Boolean) : SingleSelectViewModel<BigDecimal?>(
    if (forFrom)  R.string.component_trade_amount_picker_empty_lower else R.string.component_trade_amount_picker_empty_upper
) {

    init {
        // Null entries stay null, and every other entry becomes a BigDecimal with scale 0.
        itemList.onNext(LotSizeOptions.getLotSizes().map { index -> index?.    let {
            BigDecimal.valueOf(it.toLong())
        } })
        selectedIndex.onNext(0)
    }

    companion object {
        private val TEN_THOUSAND : BigDecimal = BigDecimal(10000)
    }
    override fun itemToString(context: Context, value: BigDecimal?): String {
        // divide keeps the dividend's scale 0, so HALF_EVEN rounds to whole units: 15000 gives 2
        // and 25000 gives 2. A null result falls back to nullString.
        return value
            ?.let { it.divide(TEN_THOUSAND, RoundingMode.HALF_EVEN) }
            .let { NumberFormats.formatDecimal(it) } ?.let {
                it + context.getString(R.string.unit_ten_thousand_yen)
            } ?: nullString(context)
    }
}
