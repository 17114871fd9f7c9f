/*
 * Builds the order detail button: a masked frame that holds one text label, is added to the
 * receiver, and navigates through OrderInfoClick when tapped. Each view gets a base style first
 * and then a button-specific style merged on top.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.MaskedFrameLayout

internal class OrderInfoLayout(internal val fragment: ExecutionDetailFragment) : Function1<ViewGroup, Unit> {

    override fun invoke(receiver: ViewGroup) {
        val frame = MaskedFrameLayout(ViewBuilder.contextOf(receiver))
        frame.getYogaNode().flattenAllowed = true
        // The frame takes a null base style and flex grow before OrderInfoButtonStyle is merged
        // in.
        frame.mergeStyle(null)
        frame.setFlexGrow()
        frame.mergeStyleWith(OrderInfoButtonStyle)
        val primaryRule = LabelStyle.primary
        // size8Rule joins size8 with primary, and labelRule joins size5, default and size8Rule, so
        // the label's base rule nests the other two.
        val size8Rule = styleOfAll(LabelStyle.size8, primaryRule)
        val labelRule = styleOfAll(LabelStyle.size5, LabelStyle.default, size8Rule)
        val label: TextView = AppCompatTextView(ViewBuilder.contextOf(frame))
        label.getYogaNode().flattenAllowed = true
        label.mergeStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // The text comes from a string resource, and OrderInfoButtonTextStyle is merged after the
        // base rule.
        label.setText(R.string.execution_detail_button_order_detail)
        label.mergeStyleWith(OrderInfoButtonTextStyle)
        // The label is placed in the frame before the frame goes into the receiver, so the button
        // is attached complete.
        ViewBuilder.addChild(frame, label)
        // OrderInfoClick gets this layout, so it reads the fragment's view model and router only
        // when the click happens.
        frame.exclusiveOnClick(block = OrderInfoClick(this))
        ViewBuilder.addChild(receiver, frame)
    }
}
