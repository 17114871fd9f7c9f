/*
 * Base text style for segments. It centers the text and attaches a state list with disabled,
 * selected and enabled entries, each setting a text color.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

/**
 * セグメントの既定テキストスタイル。
 */
internal object SegmentTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER)

        val stateStyleList = StateStyleList()
        stateStyleList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(SegmentDisabledTextState))
        // The selected entry sits between the disabled and enabled entries. With first-match
        // lookup, a selected enabled segment gets the selected color, while a disabled segment
        // keeps the disabled color even when selected.
        stateStyleList.add(intArrayOf(android.R.attr.state_selected), styleOf(SegmentSelectedTextState))
        stateStyleList.add(intArrayOf(android.R.attr.state_enabled), styleOf(SegmentEnabledTextState))
        style.setStateStyleList(stateStyleList)
    }
}
