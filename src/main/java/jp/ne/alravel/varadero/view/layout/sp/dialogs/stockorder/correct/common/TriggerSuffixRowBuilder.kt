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
     * Builds a two-label row. label1 shows the old price without any matching prefix. label2 shows
     * the suffix text, right-aligned. It is hidden only when the order is both a trigger and
     * matching.
     */
    override fun invoke(parent: ViewGroup) {
        val labelStyle = LabelStyle.size5
        val textStyle = styleOfAll(
                LabelStyle.size8,
                OrderViewStyle.orderConfirmRowContentStyle
        )
        val style3 = styleOfAll(labelStyle, LabelStyle.default, textStyle)
        val label1 = AppCompatTextView(ViewBuilder.contextOf(parent))
        label1.getYogaNode().flattenAllowed = true
        label1.applyStyle(style3)
        label1.isHorizontalScrollBarEnabled = false
        label1.isVerticalScrollBarEnabled = false
        oldPrice
            .subscribe(RxTextView.text(label1))
            .addTo(fragment.destroyViewDisposables)
        ViewBuilder.attach(parent, label1)

        val labelStyle2 = LabelStyle.size5
        val textStyle2 = styleOfAll(
                LabelStyle.size8,
                OrderViewStyle.orderConfirmRowLabelStyle
        )
        val style4 = styleOfAll(labelStyle2, LabelStyle.default, textStyle2)
        val label2 = AppCompatTextView(ViewBuilder.contextOf(parent))
        label2.getYogaNode().flattenAllowed = true
        label2.applyStyle(style4)
        label2.isHorizontalScrollBarEnabled = false
        label2.isVerticalScrollBarEnabled = false
        // Flex grow lets label2 fill the remaining width, so END gravity pushes its text to the
        // right edge.
        label2.applyFlexGrow()
        label2.gravity = Gravity.CENTER_VERTICAL.or(Gravity.END)
        suffixText
            .subscribe(RxTextView.text(label2))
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
            .subscribe(label2.yogaVisibility())
            .addTo(fragment.destroyViewDisposables)
        ViewBuilder.attach(parent, label2)
    }
}
