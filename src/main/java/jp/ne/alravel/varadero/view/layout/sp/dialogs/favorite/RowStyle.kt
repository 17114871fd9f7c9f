/*
 * Defines one shared list-row style: a fixed 88 dp height, a left inset equal to
 * VNViewStyle.margin, and a bottom divider.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * As an object, it takes its density from the context passed to invoke, since it holds no view of
 * its own.
 */
internal object RowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setHeight(DimensionUtils.dpToPx(context, 88))
        config.setMarginLeft(DimensionUtils.dpToPx(context, VNViewStyle.margin))
        // A bottom-only border, so stacked rows get a single divider between them.
        config.setBorder(BorderStyle.builder(context).apply {
            bottomEdge()
        }.build())
    }
}
