/*
 * Adds two static title views to a Yoga layout, title1 first and then title2. They get the same
 * flattening, scrollbar, flex-grow and auto-resize setup as AmountCellBuilder. Unlike there, the
 * caller's style is merged directly under the size-5 label style, not onto the number style.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/**
 * 2つのTextViewにタイトルを表示する
 * [title1] 1つ目のタイトル
 * [title2] 2つ目のタイトル
 */
internal class AmountTitleCellBuilder(
    private val title1: String,
    private val style: StyleRule,
    private val title2: String
) : Function1<YogaLayout, Unit> {
    override fun invoke(layout: YogaLayout) {
        val firstView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            // This style chain is the same as the second view's, so a change here should be
            // matched there to keep the two titles alike.
            mergeStyle(styleOfAll(LabelStyle.size8, LabelStyle.default, styleOfAll(LabelStyle.size5, style)))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // The text is set once, and these views have no stream bindings.
            text = title1
            setFlexGrow()
            setAutoResizeEnable(true)
        }
        ViewBuilder.addView(layout, firstView)

        val secondView = AppCompatTextView(ViewBuilder.getContext(layout)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(styleOfAll(LabelStyle.size8, LabelStyle.default, styleOfAll(LabelStyle.size5, style)))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = title2
            setFlexGrow()
            setAutoResizeEnable(true)
        }
        ViewBuilder.addView(layout, secondView)
    }
}
