/*
 * Builds the quantity section for the second cross order: a number picker bound to the view
 * model's crossAmountPicker, then a label with the order quantity text, then a label with the
 * formatted repayment rule. Children are appended to the given YogaLayout in that order. Every Rx
 * subscription is added to the fragment's destroyViewDisposables so it is disposed together with
 * the fragment's view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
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
import simplex.laguna.ui.util.dp

/**
 * クロス注文2回目の数量入力レイアウト
 */
class CrossOrder2InputLayout(private val fragment: AbstractMarginOrderCloseEntryFragment<*>) : (YogaLayout) -> Unit {
	override fun invoke(layout: YogaLayout) {
		// with(fragment) brings the fragment's layoutPicker extension into scope; the string is
		// the picker's key, and the style comes from PricePickerProvider's extension on the
		// fragment.
		with(fragment) {
			layout.layoutPicker(
				fragment.vm.crossAmountPicker,
				"crossOrder2Quantity",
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
				// End gravity puts the text at the trailing edge, and dp converts 4 into pixels
				// for the device density.
				mergeStyleWith { s, context ->
					s.gravity = Gravity.END
					s.marginTop = context.dp(4)
				}

				// The text is derived from tradeStockSubject together with stockSubject and is
				// replaced on each emission.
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
				mergeStyleWith { s, context ->
					s.gravity = Gravity.END
					s.marginTop = context.dp(4)
				}

				// The safe call turns a null response into a null message, which mapOptional and
				// unwrap handle before the message is placed into the repayment-rules format
				// string.
				fragment.vm.iqf38Response
					.mapOptional { it?.repaymentRuleMessage(context, fragment.vm.orderViewType) }
					.unwrap()
					.map { context.getString(R.string.margin_order_close_entry_format_repayment_rules, it) }
					.subscribe(RxTextView.text(this))
					.addTo(fragment.destroyViewDisposables)
				// Visibility follows marginBalanceSummary, separately from whether any repayment
				// text has arrived.
				fragment.vm.marginBalanceSummary
					.subscribe(yogaVisibility())
					.addTo(fragment.destroyViewDisposables)
			}.let {
				addView(layout, it)
			}
		}
	}
}
