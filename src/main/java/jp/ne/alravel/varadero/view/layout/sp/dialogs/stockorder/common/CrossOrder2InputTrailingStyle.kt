/*
 * Style callback for the trailing CrossOrder2 input element that aligns its content to the end
 * with Gravity.END and adds a ctx.dip(8) bottom margin below it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CrossOrder2InputTrailingStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            marginBottom = ctx.dip(8)
            gravity = Gravity.END
        }
    }
}
