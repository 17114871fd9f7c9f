/*
 * Typeface step for segments that sets Typeface.DEFAULT; SegmentBoldTypeface is its bold
 * counterpart.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.style.MutableStyle

/**
 * セグメントの標準書体スタイル。
 */
internal object SegmentDefaultTypeface : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setTypeFace(Typeface.DEFAULT)
    }
}
