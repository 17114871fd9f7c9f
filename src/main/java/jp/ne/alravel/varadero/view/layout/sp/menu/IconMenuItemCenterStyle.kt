/*
 * Style centring an icon menu item's content both horizontally and vertically.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

val iconMenuItemCenterStyle: MutableStyle.(Context)->Unit = {
    gravity = Gravity.CENTER
}
