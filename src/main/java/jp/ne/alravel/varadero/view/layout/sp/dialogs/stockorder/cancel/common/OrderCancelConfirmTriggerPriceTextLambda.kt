/*
 * Builds the trigger-price row of the cancel confirmation: an old-price label followed by an
 * end-aligned suffix label, both added to the given container. The price label combines the
 * old-price stream with the view model's order-matching flag and stays blank while matching is
 * true. Both subscriptions go into the fragment's destroyViewDisposables, so they are disposed
 * along with its view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyDefaultLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder

internal class OrderCancelConfirmTriggerPriceTextLambda(
        private val oldPrice : Observable<String>,
        private val suffixText : Observable<String>,
        val fragment: OrderCancelConfirmFragment
): (ViewGroup) -> Unit {
    override fun invoke(container: ViewGroup) {
        // OrderViewStyle.apply brings the row content and label styles into scope. container.apply
        // makes this the container, which ViewBuilder uses for the context and as the parent.
        OrderViewStyle.apply {
            container.apply {
                // 旧トリガー価格
                styleOfAll(
                        LabelStyle.size8,
                        orderConfirmRowContentStyle
                ).let { style ->
                    val labelStyle = styleOfAll(
                            LabelStyle.size5,
                            LabelStyle.default,
                            style
                    )
                    val priceView: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
                    priceView.getYogaNode().flattenAllowed = true
                    priceView.applyStyle(labelStyle)
                    priceView.isHorizontalScrollBarEnabled = false
                    priceView.isVerticalScrollBarEnabled = false
                    // combineLatest emits only after both streams have emitted once, then again on
                    // every change. For example, price "1,000" with matching false shows "1,000",
                    // and with matching true it shows "".
                    Observables.combineLatest(
                            oldPrice,
                            fragment.vm.isOrderMatching
                    ) { price, isOrderMatching -> if (isOrderMatching) "" else price }
                            .subscribe(RxTextView.text(priceView)).addTo(fragment.destroyViewDisposables)
                    ViewBuilder.add(this, priceView)
                }

                // トリガー価格接尾辞
                styleOfAll(
                        LabelStyle.size8,
                        orderConfirmRowLabelStyle
                ).let { style ->
                    val labelStyle = styleOfAll(
                            LabelStyle.size5,
                            LabelStyle.default,
                            style
                    )
                    val suffixView: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
                    suffixView.getYogaNode().flattenAllowed = true
                    suffixView.applyStyle(labelStyle)
                    suffixView.isHorizontalScrollBarEnabled = false
                    suffixView.isVerticalScrollBarEnabled = false
                    // Unlike the price label, the suffix takes the default layout and is aligned
                    // to the end, centred vertically.
                    suffixView.applyDefaultLayout()
                    suffixView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    // The suffix is shown as emitted, with no matching check like the one on the
                    // price.
                    suffixText.subscribe(RxTextView.text(suffixView)).addTo(fragment.destroyViewDisposables)
                    ViewBuilder.add(this, suffixView)
                }
            }
        }
    }
}
