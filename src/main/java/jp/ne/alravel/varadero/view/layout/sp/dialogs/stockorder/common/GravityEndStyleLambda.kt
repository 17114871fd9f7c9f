/*
 * A stateless shared style callback that sets end gravity on the given style and ignores the
 * context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object GravityEndStyleLambda : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.END)
    }
}
