/*
 * Disabled-state step for the underlined number picker. It replaces the border with a
 * bottom-edge-only line in the primary-text color and dims the view to alpha 0.5.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerの下線ありの入力禁止状態時スタイル。
 */
internal object NumberPickerUnderlineDisabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        val border = BorderStyle.builder(context).let {
            it.setColor(R.attr.lg_color_primary_text)
            it.bottomEdge()
            it.build()
        }
        style.setBorder(border)
        style.setAlpha(0.5f)
    }
}
