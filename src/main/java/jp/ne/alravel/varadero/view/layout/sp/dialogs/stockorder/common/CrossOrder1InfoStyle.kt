/*
 * Style callback that indents CrossOrder1 info content with left padding of VNViewStyle.margin and
 * leaves the other padding sides and all other properties as they are.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CrossOrder1InfoStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            paddingLeft = ctx.dip(VNViewStyle.margin)
        }
    }
}
