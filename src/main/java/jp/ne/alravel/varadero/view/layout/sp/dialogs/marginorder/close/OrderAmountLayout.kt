/*
 * Lays out the order amount section of the margin close entry: a number picker bound to
 * orderAmountPicker, a label with the order quantity text, and a repayment-rule label. Its steps
 * match the cross-order layout, but styles, message mapping and formatting come from named objects
 * instead of inline lambdas. Subscriptions are tied to destroyViewDisposables, so they end with
 * the fragment's view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.extensions.rx.orderQuantityText
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder

class OrderAmountLayout(val fragment: AbstractMarginOrderCloseEntryFragment<*>) : (YogaLayout) -> Unit {
	override fun invoke(layout: YogaLayout) {
		// The picker is registered under the key order_quantity_order_picker; with(fragment) is
		// what makes layoutPicker callable on the layout.
		with(fragment) {
			layout.layoutPicker(
				fragment.vm.orderAmountPicker,
				"order_quantity_order_picker",
				with(PricePickerProvider) { fragment.createNumberPickerStyle() }
			)
		}

		// 注文数量
		val orderQuantityTextStyle = LabelStyle.run { styleOfAll(size5, default, styleOfAll(size8, null)) }
		ViewBuilder.run {
			AppCompatTextView(getContext(layout)).apply {
				yoga.setEnabled(true)
				mergeStyle(orderQuantityTextStyle)
				isHorizontalScrollBarEnabled = false
				isVerticalScrollBarEnabled = false
				// Alignment and spacing come from OrderAmountQuantityStyle, merged after the base
				// label style.
				mergeStyleWith(OrderAmountQuantityStyle)

				fragment.vm.tradeStockSubject.orderQuantityText(context, fragment.vm.stockSubject)
					.subscribe(RxTextView.text(this))
					.addTo(fragment.destroyViewDisposables)
			}.let {
				addView(layout, it)
			}
		}

		// 返済ルール
		val repaymentTextStyle = LabelStyle.run { styleOfAll(size5, default, styleOfAll(size8, null)) }
		ViewBuilder.run {
			AppCompatTextView(getContext(layout)).apply {
				yoga.setEnabled(true)
				mergeStyle(repaymentTextStyle)
				isHorizontalScrollBarEnabled = false
				isVerticalScrollBarEnabled = false
				mergeStyleWith(OrderAmountRepaymentStyle)

				// Inside apply, this is the text view and this@OrderAmountLayout is the layout
				// object, through whose fragment property the mapper can reach the view model; the
				// formatter also receives the view.
				fragment.vm.iqf38Response.mapOptional(OrderAmountRepaymentMessage(this, this@OrderAmountLayout))
					.unwrap()
					.map(OrderAmountRepaymentRuleFormatter(this))
					.subscribe(RxTextView.text(this))
					.addTo(fragment.destroyViewDisposables)
				// The repayment label's yoga visibility follows marginBalanceSummary emissions.
				fragment.vm.marginBalanceSummary
					.subscribe(yogaVisibility())
					.addTo(fragment.destroyViewDisposables)
			}.let {
				addView(layout, it)
			}
		}
	}
}
