/*
 * Styles one menu item row with the accordion background colour and a horizontal layout, and adds
 * a thin bottom border only when the row is the last one.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class MenuItemStyle(private val isLast: Boolean, private val item: MenuTopFragment.MenuItem)
    : (MutableStyle, Context) -> Unit {

    override fun invoke(s: MutableStyle, c: Context) {
        s.backgroundColorAttr = R.attr.lg_color_background_accordion
        // Only the last row gets a border, so with three rows just the third draws a bottom line
        // that closes the group.
        if (isLast) {
            s.border = BorderStyle.createBuilder(c).bottomEdge().thinWidth().build()
        }
        s.flexDirection = YogaFlexDirection.ROW
    }
}
