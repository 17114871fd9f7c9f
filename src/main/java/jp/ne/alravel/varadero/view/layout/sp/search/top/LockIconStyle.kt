/*
 * Styles a lock icon: applies the shared lock-icon rule first, then centers content vertically and
 * sets a left margin from 16, measured through the icon's own context rather than the passed one.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class LockIconStyle(private val lockIcon: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.applyRule(VNViewStyle.lockIconStyle, context)
        style.gravity = Gravity.CENTER_VERTICAL
        style.setMarginLeft(DimensionUtils.dimensionInt(lockIcon.context, 16))
    }
}
