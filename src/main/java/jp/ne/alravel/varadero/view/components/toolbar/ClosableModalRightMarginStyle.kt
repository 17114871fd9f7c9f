/*
 * Style function that sets a style's right margin to the toolbar right-menu-area margin dimension,
 * resolved in pixels.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import android.view.ViewGroup
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost

internal class ClosableModalRightMarginStyle(private val addMenu: UiHost<out ViewGroup>)
    : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // The dimension is resolved through addMenu's context, and the context argument passed to
        // invoke is not used.
        style.setMarginRight(DimensionUtils.dimenPixels(addMenu.context,
                R.dimen.lg_tool_bar_right_menu_area_margin_right))
    }
}
