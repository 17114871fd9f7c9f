/*
 * Styles a number picker by setting its font size from the lg_font_size_4 dimension. It then
 * applies the given text field rule on top, after that font size has been set.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.util.DimensionUtils

internal class NumberPickerLambda(private val textFieldStyle: StyleRule) :
        Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setFontSize(DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_4))
        style.applyRule(textFieldStyle, context)
    }
}
