/*
 * Style callback that sets Gravity.END on a CrossOrder2 input, which is the right edge in
 * left-to-right layouts and the left edge in right-to-left ones.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object CrossOrder2InputEndAlignStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            gravity = Gravity.END
        }
    }
}
