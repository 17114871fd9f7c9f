/*
 * Builds the two views of a price row inside a given container: an old-price label, then a suffix
 * label aligned to the end. Both texts come from observables bound with RxTextView. The suffix's
 * visibility follows the negation of the fragment view model's isOrderMatching stream. Each
 * subscription goes into the fragment's destroyViewDisposables, so the fragment and its view model
 * must be set up before invoke runs.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle

import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyFlexShrink
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import io.reactivex.rxkotlin.addTo

/**
 * Works as a (ViewGroup) -> Unit builder block. Each invoke adds two new views and three new
 * subscriptions, so calling it twice builds the row twice.
 */
internal class CorrectReservePriceLambda(
    private val oldPrice: Observable<String>,
    private val suffixText: Observable<String>,
    private val fragment: OrderCancelConfirmFragment
) : (ViewGroup) -> Unit {
    override fun invoke(container: ViewGroup) {
        val contentStyle = OrderViewStyle.orderConfirmRowContentStyle
        val oldPriceStyle = styleOfAll(LabelStyle.size8, contentStyle)
        val oldPriceViewStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, oldPriceStyle)
        val oldPriceView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        oldPriceView.yogaNode.flattenAllowed = true
        oldPriceView.mergeStyle(oldPriceViewStyle)
        oldPriceView.isHorizontalScrollBarEnabled = false
        oldPriceView.isVerticalScrollBarEnabled = false
        // Every emitted string replaces the label's text. No initial text is set, so the view
        // stays empty until oldPrice emits.
        val oldPriceSubscription = oldPrice.subscribe(RxTextView.text(oldPriceView))
        oldPriceSubscription.addTo(fragment.destroyViewDisposables)
        // Added before the suffix, so the old price comes first in the container's child order.
        ViewBuilder.addView(container, oldPriceView)

        val labelStyle = OrderViewStyle.orderConfirmRowLabelStyle
        val suffixTextStyle = styleOfAll(LabelStyle.size8, labelStyle)
        val suffixViewStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, suffixTextStyle)
        val suffixView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        suffixView.yogaNode.flattenAllowed = true
        suffixView.mergeStyle(suffixViewStyle)
        suffixView.isHorizontalScrollBarEnabled = false
        suffixView.isVerticalScrollBarEnabled = false
        // The suffix gets flex shrink so it can narrow when the row runs short of space.
        suffixView.applyFlexShrink()
        suffixView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val suffixSubscription = suffixText.subscribe(RxTextView.text(suffixView))
        suffixSubscription.addTo(fragment.destroyViewDisposables)
        // The suffix is hidden while the order is matching
        val visibilitySubscription =
            fragment.vm.isOrderMatching.not().subscribe(suffixView.yogaVisibility())
        visibilitySubscription.addTo(fragment.destroyViewDisposables)
        ViewBuilder.addView(container, suffixView)
    }
}
