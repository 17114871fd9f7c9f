/*
 * Text color step for a selected segment. SegmentTextStyle chooses it on state_selected and sets
 * the theme's inverted primary color.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントの選択中状態時テキストスタイル。
 */
internal object SegmentSelectedTextState : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_primary_invert)
    }
}
