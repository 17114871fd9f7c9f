/*
 * Styles a list header container with the table-header background attribute and a thin bottom
 * border.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal class HeaderContainerStyle(
        private val lgListHeaderContainer: YogaLayout
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            backgroundColorAttr = R.attr.lg_color_background_table_header

            // Unlike the row divider, this border has no left inset, so it spans the full width.
            // It is built with the header layout's context, not the context argument.
            border = BorderStyle.createBuilder(lgListHeaderContainer.context)
                    .apply {
                        bottomEdge()
                        thinWidth()
                    }
                    .build()
        }
    }
}
