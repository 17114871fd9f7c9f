/*
 * Base style for a segment: default border, zero padding on every side, and the theme's inactive
 * segmented-control color as its background.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントのベーススタイル。
 */
internal object SegmentBaseStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setBorder(BorderStyle.defaultBorder())
        style.setPaddingAll(0)
        style.setBackgroundColorAttr(R.attr.lg_color_segmented_control_inactive)
    }
}
