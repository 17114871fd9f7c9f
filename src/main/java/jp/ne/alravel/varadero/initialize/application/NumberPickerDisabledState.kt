/*
 * Disabled-state step for the number picker field. It uses the same color and default border as
 * the enabled state, plus alpha 0.5 to dim the field.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerの入力禁止状態時スタイル。
 */
internal object NumberPickerDisabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_text)
        style.setBorder(BorderStyle.defaultBorder())
        style.setAlpha(0.5f)
    }
}
