/*
 * Centers content both horizontally and vertically within its view through the single
 * Gravity.CENTER flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

private object IconMenuItemGravityStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.CENTER
    }
}
