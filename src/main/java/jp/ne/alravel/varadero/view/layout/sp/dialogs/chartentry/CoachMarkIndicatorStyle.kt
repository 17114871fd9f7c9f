/*
 * Colors coach mark indicator content with the inverted primary color and lets it grow or shrink
 * to take the free space along its parent's main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object CoachMarkIndicatorStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, context: Context) {
        receiver.colorAttr = R.attr.lg_color_primary_invert
        receiver.flexGrow = 1f
        receiver.flexShrink = 1f
    }
}
