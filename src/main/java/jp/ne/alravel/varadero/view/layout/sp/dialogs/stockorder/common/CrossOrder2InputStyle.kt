package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CrossOrder2InputStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            // Same left padding as CrossOrder1InfoStyle; change both together to keep them
            // matching.
            paddingLeft = ctx.dip(VNViewStyle.margin)
        }
    }
}
