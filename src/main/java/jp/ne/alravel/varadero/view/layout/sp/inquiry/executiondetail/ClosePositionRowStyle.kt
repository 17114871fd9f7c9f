/*
 * Styles one close-position row: children spread with space-between, the theme background, a fixed
 * 64dp height, left padding of VNViewStyle.margin and 10dp top and bottom. A thin bottom divider
 * inset by that same margin is always built first, then swapped for BorderStyle.Default when
 * isDivide is false.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.Default
import android.content.Context

import com.facebook.yoga.YogaJustify

import io.reactivex.Observable

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class ClosePositionRowStyle(
        private val container: YogaLayout,
        private val fragment: ExecutionDetailFragment,
        private val isDivide: Boolean,
        private val quotationTradeDt: Observable<*>,
        private val tradePrice: Observable<*>,
        private val paymentAmt: Observable<*>,
        private val execPrice: Observable<*>,
        private val totalCommission: Observable<*>,
        private val execNominal: Observable<*>,
        private val paymentExpense: Observable<*>
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            justifyContent = YogaJustify.SPACE_BETWEEN

            backgroundColorAttr = R.attr.lg_color_background
            // Every size here is converted with container.context rather than the context
            // argument, and the height uses the float dp variant.
            setHeight(DimensionUtils.dpFloat(container.context, 64f))
            setMarginRight(DimensionUtils.dp(container.context, 0))
            setPaddingLeft(DimensionUtils.dp(container.context, VNViewStyle.margin))
            setPaddingVertical(DimensionUtils.dp(container.context, 10))

            // The left inset equals the left padding, so the divider line begins where the row
            // content begins.
            border = BorderStyle.createBuilder(container.context).apply {
                bottomEdge()
                leftInset(DimensionUtils.dp(container.context, VNViewStyle.margin))
                thinWidth()
            }.build()
            // Rows that are not divided replace the divider with the default border
            if (!isDivide) {
                border = BorderStyle.Default
            }
        }
    }
}
