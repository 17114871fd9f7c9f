/*
 * Text color step for an enabled segment. SegmentTextStyle lists it after the disabled and
 * selected entries.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントの入力可能状態時テキストスタイル。
 */
internal object SegmentEnabledTextState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_text)
    }
}
