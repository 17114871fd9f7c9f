/*
 * Style step that centers number picker content vertically and aligns it to the end edge, which
 * follows the layout direction.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

/**
 * 数値Pickerにgravity(end) を設定する。
 */
internal object NumberPickerGravityEnd : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER_VERTICAL or Gravity.END)
    }
}
