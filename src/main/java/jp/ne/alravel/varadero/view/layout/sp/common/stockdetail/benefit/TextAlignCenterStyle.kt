/*
 * A style function that sets the view's gravity to horizontal centering only, replacing any
 * gravity set earlier.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object TextAlignCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
