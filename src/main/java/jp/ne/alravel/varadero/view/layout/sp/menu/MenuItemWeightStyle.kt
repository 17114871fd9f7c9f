/*
 * Style letting a menu item grow to fill its row and centring its content vertically.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

val menuItemWeightStyle: MutableStyle.(Context)->Unit = {
    flexGrow = 1f
    gravity = Gravity.CENTER_VERTICAL
}
