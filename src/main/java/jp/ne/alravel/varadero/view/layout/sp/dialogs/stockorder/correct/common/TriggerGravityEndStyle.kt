/*
 * Style function setting end gravity, so content aligns right in left-to-right layouts and left in
 * right-to-left ones.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object TriggerGravityEndStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, ctx: Context) {
        s.setGravity(Gravity.END)
    }
}
