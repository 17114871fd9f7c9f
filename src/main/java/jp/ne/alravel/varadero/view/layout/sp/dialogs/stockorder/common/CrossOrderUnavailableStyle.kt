/*
 * Style callback for the unavailable-cross-order block that fixes its height at ctx.dip(160) and
 * pads both sides by VNViewStyle.margin, the same inset the condition-area padding style uses.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CrossOrderUnavailableStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            height = ctx.dip(160)
            paddingHorizontal = ctx.dip(VNViewStyle.margin)
        }
    }
}
