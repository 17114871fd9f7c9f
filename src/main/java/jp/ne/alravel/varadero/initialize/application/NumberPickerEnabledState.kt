/*
 * Enabled-state step for the number picker field. NumberPickerStyle's state list chooses it when
 * state_enabled is set; it sets the text color and the default border.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerの入力許可状態時スタイル。
 */
internal object NumberPickerEnabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_text)
        style.setBorder(BorderStyle.defaultBorder())
    }
}
