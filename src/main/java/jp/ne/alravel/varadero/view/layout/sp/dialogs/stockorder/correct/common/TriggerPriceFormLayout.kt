/*
 * Builds the trigger price section of an order correction form inside a Yoga layout, reading its
 * values from the fragment's view model. Running it lays out a price picker bound to the trigger
 * price input, then a chart and quote input row, then a label worded for the buy or sell side,
 * appended in that order.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.view.components.PricePickerProvider

import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.ViewBuilder as LayoutInternals
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * The callbacks get this instance rather than the fragment itself and reach the screen through the
 * fragment property.
 */
internal class TriggerPriceFormInit(private val orderFragment: BaseOrderCorrectEntryFragment<*>) :
    ((YogaLayout) -> Unit) {
    /** The screen the price openers act on. */
    internal val fragment get() = orderFragment

    override fun invoke(layout: YogaLayout) {

        orderFragment.layoutPricePicker(
            layout,
            orderFragment.vm.triggerPriceInput,
            "triggerPrice",
            booleanSubject(true),
            PricePickerProvider.createNumberPickerStyle(orderFragment)
        )

        // Each emission of the order condition type becomes true only when its value is TRIGGER,
        // so other condition types yield false.
        val triggerTypeChart = orderFragment.vm.orderConditionType.map { it.value == OrderConditionType.TRIGGER }
        orderFragment.layoutChartAndQuoteInput(
            layout,
            triggerTypeChart,
            showChartCallback = OpenTriggerPricePicker(this),
            quoteCallback = TriggerOpenBoardEntryModal(this)
        )

        // Label for the trigger price, worded by buy or sell side
        val resId = if (orderFragment.vm.orderViewType.isBuy()) {
            R.string.stock_order_label_trigger_price_upper
        } else {
            R.string.stock_order_label_trigger_price_lower
        }
        val rule: StyleRule = styleOfAll(LabelStyle.size8, null)
        // The label style combines size5 and base with the size8 rule built just above.
        val labelRule = styleOfAll(LabelStyle.size5, LabelStyle.base, rule)
        val context: Context = LayoutInternals.getContext(layout)
        val view: TextView = AppCompatTextView(context)
        view.yogaNode.flattenAllowed = true
        view.mergeStyle(labelRule)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setText(resId)
        view.mergeStyleWith { }
        // The label is appended only after the picker and the chart row have been laid out.
        LayoutInternals.addView(layout, view)
    }
}
