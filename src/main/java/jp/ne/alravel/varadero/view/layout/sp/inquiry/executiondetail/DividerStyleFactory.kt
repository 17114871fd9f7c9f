/*
 * Maps a Boolean, as an RxJava Function, to a StyleRule that sets only the border.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.Default
import android.content.Context

import io.reactivex.functions.Function

import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

internal class DividerStyleFactory<T, R>(private val context: Context) : Function<Boolean, StyleRule> {
    override fun apply(t: Boolean): StyleRule {
        // For true, a thin bottom edge inset on the left by VNViewStyle.margin, using the
        // constructor's context for dp conversion. For false, BorderStyle.Default.
        val borderStyle = if (t) {
            BorderStyle.createBuilder(context).apply {
                bottomEdge()
                leftInset(DimensionUtils.dp(context, VNViewStyle.margin))
                thinWidth()
            }.build()
        } else {
            BorderStyle.Default
        }
        return styleOf(DividerBorderStyle(borderStyle))
    }
}
