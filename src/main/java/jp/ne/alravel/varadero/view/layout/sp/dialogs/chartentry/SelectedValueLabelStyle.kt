/*
 * Colors a selected-value label from the theme attribute for the inverted primary color, so the
 * actual color follows the active theme.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object SelectedValueLabelStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        style.setColorAttr(R.attr.lg_color_primary_invert)
    }
}
