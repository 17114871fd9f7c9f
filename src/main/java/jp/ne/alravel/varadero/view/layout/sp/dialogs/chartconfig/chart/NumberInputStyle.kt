/*
 * Sets an input's width to 54 dp and its right margin to 5 dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import android.widget.EditText
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

private class NumberInputStyle(val editText: EditText) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The dp conversion uses the stored EditText's context; the context argument is not read.
        style.width = DimensionUtils.dp(editText.context, 54)
        style.marginRight = DimensionUtils.dp(editText.context, 5)
    }
}
