/*
 * Enabled-state step for the underlined number picker. It sets the same bottom-edge-only border in
 * the primary-text color as the disabled state, but leaves alpha unchanged.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerの下線ありの入力許可状態時スタイル。
 */
internal object NumberPickerUnderlineEnabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        val border = BorderStyle.builder(context).let {
            it.setColor(R.attr.lg_color_primary_text)
            it.bottomEdge()
            it.build()
        }
        style.setBorder(border)
    }
}
