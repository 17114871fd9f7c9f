/*
 * Header style callback: first applies the shared single-line header container rule, then sets the
 * background from the table-header theme color attribute, so this background setting is written
 * last.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle
import simplex.laguna.ui.style.MutableStyle

internal object OrderHistoryHeaderStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(target: MutableStyle, context: Context) {
        target.applyRule(ListStyle.HeaderContainer.singleLineRule, context)
        target.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
    }
}
