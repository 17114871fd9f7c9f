/*
 * Fills a container with three accordion rows, each with a label, a bold yen amount and a unit
 * label. The amounts are buying powers computed from the trading power response and the account.
 * The container is first bound to the fragment's accordion under accordionKey, so it expands and
 * collapses when that key is toggled. Each amount view is kept current by combining both streams.
 * The animation and all subscriptions are added to fragment.destroyViewDisposables and released
 * together with the fragment's other view disposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addUnitLabel
import java.math.BigDecimal
import simplex.laguna.ui.style.styles.text

class OtherInfoSectionBuilder (
        private val accordionKey: String,
        private val fixedRowHeight: Int,
        private val fragment: BaseOrderFragment<*>,
        private val isSimpleMode: Observable<*>,
        private val buyingTradingPower: Observable<RxOptional<IQH64Response>>,
        private val account: Observable<RxOptional<Account>>) : (ViewGroup) -> Unit {

    override fun invoke(container: ViewGroup) {
        val context = container.context
        // Expanded height is three row heights because exactly three rows are added below; for
        // example, fixedRowHeight 40 gives dp(120). Keep this factor in step with the list length.
        container.addAccordionAnimation(
                fragment.vm.accordion,
                accordionKey,
                DimensionUtils.dp(context, fixedRowHeight * 3)
        ).addTo(fragment.destroyViewDisposables)
        // Each entry pairs a label string resource with a function from (IQH64Response, Account)
        // to the amount. The first reads stockBuyingPower directly, and the other two use shared
        // lambdas.
        listOf(
                R.string.stock_order_sell_entry_stock_buying_power to { power: IQH64Response, _: Account -> power.stockBuyingPower },
                R.string.stock_order_sell_entry_nisa_limit_power to NisaLimitPowerLambda,
                R.string.stock_order_sell_entry_margin_new_power to NewMarginPowerLambda
        ).forEach { (stringId, amount) ->
            val row = RowContainer(ViewBuilder.getContext(container))
            row.getYogaNode().flattenAllowed = true
            row.setStyleRule(null)
            row.style {
                setPaddingHorizontal(DimensionUtils.dp(it, FormComponentStyle.innerSpacing))
                setAlignItems(YogaAlign.CENTER)
                // Thin bottom line, inset on the left by the same innerSpacing as the padding, so
                // it starts under the label rather than at the edge.
                setBorder(BorderStyle.builder(it).apply {
                    thinWidth()
                    bottomEdge()
                    leftInset(DimensionUtils.dp(it, FormComponentStyle.innerSpacing))
                }.build())
                // Every row uses fixedRowHeight, which the expanded height computed above relies
                // on.
                setHeight(DimensionUtils.dp(it, fixedRowHeight))
                setBackgroundColorAttr(R.attr.lg_color_background_accordion)
            }

            // 項目名
            val labelRule = styleOfAll(LabelStyle.regular, LabelStyle.size8, styleOfAll(LabelStyle.text(), null))
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(row))
            label.getYogaNode().flattenAllowed = true
            label.setStyleRule(labelRule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.setText(stringId)
            label.style {
                setGravity(Gravity.CENTER_VERTICAL)
                // Fixed 110dp label width keeps the amount columns of all three rows lined up.
                setWidth(DimensionUtils.dp(it, 110))
            }
            ViewBuilder.addView(row, label)

            // 金額
            val amountRule = styleOfAll(LabelStyle.regular, LabelStyle.size8,
                    styleOfAll(LabelStyle.text(), LabelStyle.number.merge(null)))
            val amountView: TextView = AppCompatTextView(ViewBuilder.getContext(row))
            amountView.getYogaNode().flattenAllowed = true
            amountView.setStyleRule(amountRule)
            amountView.isHorizontalScrollBarEnabled = false
            amountView.isVerticalScrollBarEnabled = false
            amountView.style {
                // Growing fills the space between the fixed-width label and the unit label, so the
                // END gravity pushes the number against the unit.
                setFlexGrow(1f)
                setGravity(Gravity.END)
                setTypeFace(Typeface.DEFAULT_BOLD)
            }
            // combineLatest emits only after both streams have emitted, then again on each later
            // emission of either. The amount function runs only when both optionals hold values;
            // otherwise an empty optional is emitted.
            Observables.combineLatest(buyingTradingPower, account) { chosen, account ->
                val buyingTradingPowerValue = chosen.value
                if (buyingTradingPowerValue != null) {
                    val accountValue = account.value
                    if (accountValue != null) {
                        val item = amount(buyingTradingPowerValue, accountValue)
                        RxOptional<BigDecimal>(item)
                    } else {
                        RxOptional<BigDecimal>(null)
                    }
                } else {
                    RxOptional<BigDecimal>(null)
                }
            }.amountFormat()
                    .subscribe(amountView.text())
                    .addTo(fragment.destroyViewDisposables)
            ViewBuilder.addView(row, amountView)

            // Added after the amount view, so the yen unit sits at the row's end.
            row.addUnitLabel(R.string.unit_yen)
            // Rows are added in list order, so the stock buying power row is on top.
            ViewBuilder.addView(container, row)
        }
    }
}
