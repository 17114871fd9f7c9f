package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle

import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder

internal class TriggerSuffixRowBuilder(
        private val oldPrice: Observable<String>,
        private val suffixText: Observable<String>,
        private val isTrigger: Observable<Boolean>,
        private val fragment: OrderCorrectConfirmFragment
): (ViewGroup) -> Unit {

    /**
     * Builds a two-label row. priceLabel shows the old price without any matching prefix. suffixLabel shows
     * the suffix text, right-aligned. It is hidden only when the order is both a trigger and
     * matching.
     */
    override fun invoke(parent: ViewGroup) {
        val labelStyle = LabelStyle.size5
        val textStyle = styleOfAll(
                LabelStyle.size8,
                OrderViewStyle.orderConfirmRowContentStyle
        )
        val priceStyle = styleOfAll(labelStyle, LabelStyle.default, textStyle)
        val priceLabel = AppCompatTextView(ViewBuilder.contextOf(parent))
        priceLabel.getYogaNode().flattenAllowed = true
        priceLabel.applyStyle(priceStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        oldPrice
            .subscribe(RxTextView.text(priceLabel))
            .addTo(fragment.destroyViewDisposables)
        ViewBuilder.attach(parent, priceLabel)

        val labelStyle2 = LabelStyle.size5
        val textStyle2 = styleOfAll(
                LabelStyle.size8,
                OrderViewStyle.orderConfirmRowLabelStyle
        )
        val suffixStyle = styleOfAll(labelStyle2, LabelStyle.default, textStyle2)
        val suffixLabel = AppCompatTextView(ViewBuilder.contextOf(parent))
        suffixLabel.getYogaNode().flattenAllowed = true
        suffixLabel.applyStyle(suffixStyle)
        suffixLabel.isHorizontalScrollBarEnabled = false
        suffixLabel.isVerticalScrollBarEnabled = false
        // Flex grow lets suffixLabel fill the remaining width, so END gravity pushes its text to the
        // right edge.
        suffixLabel.applyFlexGrow()
        suffixLabel.gravity = Gravity.CENTER_VERTICAL.or(Gravity.END)
        suffixText
            .subscribe(RxTextView.text(suffixLabel))
            .addTo(fragment.destroyViewDisposables)
        // Visible = not(isTrigger and isOrderMatching). For example, trigger true and matching
        // false gives false, negated to true, so it is shown. No visibility is set until both
        // sources have emitted.
        Observable.combineLatest(
                isTrigger,
                fragment.vm
                        .isOrderMatching,
                BooleanAndCombiner<Boolean, Boolean, Boolean>()
        ).not()
            .subscribe(suffixLabel.yogaVisibility())
            .addTo(fragment.destroyViewDisposables)
        ViewBuilder.attach(parent, suffixLabel)
    }
}
