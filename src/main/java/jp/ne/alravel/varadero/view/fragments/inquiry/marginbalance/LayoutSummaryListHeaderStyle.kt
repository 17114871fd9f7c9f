/*
 * Styles the summary list header by applying the three-line header container rule, then setting
 * the background colour from the table-header theme attribute.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle
import simplex.laguna.ui.style.MutableStyle

private object LayoutSummaryListHeaderStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            applyRule(ListStyle.HeaderContainer.threeLineRule, context)
            setBackgroundColorAttr(R.attr.lg_color_background_table_header)
        }
    }
}
