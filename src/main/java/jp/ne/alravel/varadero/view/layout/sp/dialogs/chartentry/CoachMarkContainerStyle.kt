/*
 * Styles a coach mark as a box lifted out of normal flow: it sits 13 units below the parent's top,
 * is inset by VNViewStyle.margin on both sides, and has a fixed height of 60. It has rounded
 * corners, the primary theme color and padding of 10 on every side. Its children are laid out in a
 * row.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class CoachMarkContainerStyle(private val lgView: YogaLayout) : Function2<MutableStyle, Context, Unit> {

    /**
     * Every size is converted through lgView's context rather than the context argument, so the
     * view passed to the constructor must already be attached to a context.
     */
    override fun invoke(receiver: MutableStyle, context: Context) {
        // With absolute positioning and both left and right set, the width comes from the parent's
        // width minus the two margins, not from the content.
        receiver.position = YogaPositionType.ABSOLUTE
        receiver.top = DimensionUtils.toPixels(lgView.context, 13)
        receiver.left = DimensionUtils.toPixels(lgView.context, VNViewStyle.margin)
        receiver.right = DimensionUtils.toPixels(lgView.context, VNViewStyle.margin)
        receiver.height = DimensionUtils.toPixels(lgView.context, 60)
        receiver.cornerRadius = DimensionUtils.toPixels(lgView.context, 4).toFloat()
        receiver.backgroundColorAttr = R.attr.lg_color_primary
        receiver.flexDirection = YogaFlexDirection.ROW
        // Children are aligned to the top of the row instead of being stretched or centered
        // vertically.
        receiver.alignItems = YogaAlign.FLEX_START
        receiver.paddingVertical = DimensionUtils.toPixels(lgView.context, 10)
        receiver.paddingHorizontal = DimensionUtils.toPixels(lgView.context, 10)
        // Raise the coach mark above its sibling views
        lgView.z = 100f
    }
}
