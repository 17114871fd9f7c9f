/*
 * Writes a BorderStyle chosen in advance onto the style; DividerStyleFactory supplies either a
 * thin inset divider or the default border.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class DividerBorderStyle(
        private val borderStyle: BorderStyle
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.border = borderStyle
    }
}
