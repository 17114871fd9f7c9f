/*
 * Styles a list header as a single-line header container with the table-header background colour
 * and a thin border along the bottom edge only.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class NormalHeaderStyleSetter constructor(
    private val lgListHeaderContainer: YogaLayout,
) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        // Applies the base rule first, so the background and border set afterwards are written on
        // top of its values.
        style.applyRule(
            rule = ListStyle.HeaderContainer.singleLineRule,
            context = ctx,
        )
        style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
        // Builds the border from the header container's context, then adds the bottom edge and the
        // thin width before build() hands it to the style.
        val borderBuilder = BorderStyle.Companion.createBuilder(lgListHeaderContainer.context)
        borderBuilder.bottomEdge()
        borderBuilder.thinWidth()
        style.setBorder(borderBuilder.build())
    }
}
