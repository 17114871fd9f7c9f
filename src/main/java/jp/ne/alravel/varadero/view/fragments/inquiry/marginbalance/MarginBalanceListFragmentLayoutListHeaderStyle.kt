/*
 * Styles the margin balance list header by applying the shared three-line header container rule,
 * then setting the table header background color attribute.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle
import simplex.laguna.ui.style.MutableStyle

internal val marginBalanceListHeaderStyle: MutableStyle.(Context) -> Unit = {
    applyRule(ListStyle.HeaderContainer.threeLineRule, it)
    setBackgroundColorAttr(R.attr.lg_color_background_table_header)
}
