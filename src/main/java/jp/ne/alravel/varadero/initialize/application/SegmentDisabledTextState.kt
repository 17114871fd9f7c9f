/*
 * Text color step for a disabled segment. SegmentTextStyle's state list uses it for the entry
 * without state_enabled.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントの入力禁止状態時テキストスタイル。
 */
internal object SegmentDisabledTextState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_segmented_control_disabled_text)
    }
}
