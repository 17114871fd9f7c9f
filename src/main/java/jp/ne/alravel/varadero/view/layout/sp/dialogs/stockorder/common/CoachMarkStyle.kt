/*
 * Styles a coach-mark strip by setting a MutableStyle to a fixed height of ctx.dip(56) with a thin
 * border on its top edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CoachMarkStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            height = ctx.dip(56)
            val builder = BorderStyle.builder(ctx)
            builder.topEdge()
            builder.thinWidth()
            // The builder gets the edge and width settings first, so build() returns a border that
            // has both.
            border = builder.build()
        }
    }
}
