/*
 * Style step for a disabled number picker button: it only sets the color, from the theme attribute
 * lg_color_disabled_text.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerのボタン用の入力禁止状態時スタイル。
 */
internal object NumberPickerButtonDisabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_disabled_text)
    }
}
