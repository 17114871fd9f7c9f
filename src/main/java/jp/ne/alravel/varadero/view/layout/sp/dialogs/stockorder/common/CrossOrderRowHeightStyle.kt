/*
 * Sets a row's height to cellHeight in dp each time the style is applied.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import io.reactivex.Observable
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class CrossOrderRowHeightStyle(
        private val lgRow: YogaLayout,
        private val fragment: StockOrderDataOutFragment<*>,
        private val cellHeight: Int,
        private val isFirstOrder: Boolean,
        private val isDouble: Boolean,
        private val tradeType: Observable<*>,
        private val depositAccType: Observable<*>,
        private val estGrossAmt: Observable<*>
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The conversion reads lgRow's context rather than the invoke argument, so cellHeight is
        // taken as dp (for example 40 means 40 dp), not raw pixels.
        style.height = DimensionUtils.dp(lgRow.context, cellHeight)
    }
}
