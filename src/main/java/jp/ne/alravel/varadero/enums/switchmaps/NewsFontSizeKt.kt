/*
 * Turns a news font size into a label style rule, with the suffix running the other way: LARGE to
 * size6, MEDIUM to size7, SMALL to size8.
 */
package jp.ne.alravel.varadero.enums.switchmaps

import jp.ne.alravel.varadero.enums.NewsFontSize
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * サイズをFontSizeに変換する
 */
fun NewsFontSize.toFontSize(): StyleRule = when (this) {
    NewsFontSize.LARGE -> {
        LabelStyle.size6
    }
    NewsFontSize.MEDIUM -> {
        LabelStyle.size7
    }
    NewsFontSize.SMALL -> {
        LabelStyle.size8
    }
}
