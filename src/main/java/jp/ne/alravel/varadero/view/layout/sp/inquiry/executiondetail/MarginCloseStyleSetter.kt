/*
 * A style callback that sets a layout's left padding to the shared VNViewStyle margin, converted
 * from dp to pixels.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class MarginCloseStyleSetter constructor(
    private val yogaLayout: YogaLayout,
) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        // Takes the conversion context from the held layout, so the ctx argument goes unused here.
        style.setPaddingLeft(
            DimensionUtils.dpToPx(
                yogaLayout.context,
                VNViewStyle.margin
            )
        )
    }
}
