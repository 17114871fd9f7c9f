/*
 * Typeface step for segments that sets Typeface.DEFAULT_BOLD; SegmentDefaultTypeface is its
 * regular-weight counterpart.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントの太字書体スタイル。
 */
internal object SegmentBoldTypeface : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
