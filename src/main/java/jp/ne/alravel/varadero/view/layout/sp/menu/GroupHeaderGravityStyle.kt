/*
 * Style for a group header element: the shared lock icon rule is applied first, then a 10dp left
 * margin and vertical centring are set.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

val groupHeaderGravityStyle: MutableStyle.(Context)->Unit = {
    applyRule(VNViewStyle.lockIconStyle, it)
    marginLeft = DimensionUtils.dpToPx(it,10)
    gravity = Gravity.CENTER_VERTICAL
}
