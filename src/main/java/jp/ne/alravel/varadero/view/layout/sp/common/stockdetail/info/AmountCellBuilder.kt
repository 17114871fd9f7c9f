/*
 * Adds two text views to a Yoga layout: first the value, formatted by numberFormat, then the
 * change, wrapped in parentheses by ParenthesizedAmountFormatter and colored by its sign. Both
 * views get the same style chain. Each view stays subscribed to its stream, so its text updates on
 * each emission.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.signColorWithTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/**
 * 2つのTextViewを表示する
 * [value] メインの数字
 * [change] サブテキスト（括弧付き・符号色）
 */
internal class AmountCellBuilder(
    private val style: StyleRule,
    private val value: Observable<RxOptional<BigDecimal?>>,
    private val change: Observable<RxOptional<BigDecimal>>
) : Function1<YogaLayout, Unit> {
    /**
     * The two views are set up the same way and differ only in their bindings. The change stream
     * is subscribed twice, once for the text and once for the color.
     */
    override fun invoke(layout: YogaLayout) {
        // Blank defaultString shows nothing rather than a placeholder when there is no value.
        val valueView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            // The caller's style is merged onto the number label style, which is nested after the
            // size-8 and default label styles.
            mergeStyle(styleOfAll(LabelStyle.size8, LabelStyle.default, styleOfAll(LabelStyle.size5, LabelStyle.number.merge(style))))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setFlexGrow()
            setAutoResizeEnable(true)
            value
                .numberFormat(defaultString = "")
                .subscribe(RxTextView.text(this))
        }
        // The value view is added before the change view, so it comes first in the layout.
        ViewBuilder.addView(layout, valueView)

        val changeView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(styleOfAll(LabelStyle.size8, LabelStyle.default, styleOfAll(LabelStyle.size5, LabelStyle.number.merge(style))))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setFlexGrow()
            setAutoResizeEnable(true)
            // The text is either the formatted amount in parentheses or an empty string, as
            // decided by ParenthesizedAmountFormatter.
            change
                .map(ParenthesizedAmountFormatter.instance)
                .subscribe(RxTextView.text(this))
            change.signColorWithTheme(context).subscribe(RxTextView.color(this))
        }
        ViewBuilder.addView(layout, changeView)
    }
}
