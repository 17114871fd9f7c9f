/*
 * Style step for an enabled number picker button: it only sets the color, from the theme attribute
 * lg_color_primary_text.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerのボタン用の入力許可状態時スタイル。
 */
internal object NumberPickerButtonEnabledState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_primary_text)
    }
}
