/*
 * Gives a list header the table-header background colour and a thin border on its bottom edge
 * only, with no base rule applied.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class SorHeaderStyleSetter constructor(
    private val lgListHeaderContainer: YogaLayout,
) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
        // Builds the border from the header container's context rather than ctx, then adds the
        // bottom edge and thin width before building.
        val borderBuilder = BorderStyle.Companion.createBuilder(lgListHeaderContainer.context)
        borderBuilder.bottomEdge()
        borderBuilder.thinWidth()
        style.setBorder(borderBuilder.build())
    }
}
