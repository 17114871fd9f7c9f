/*
 * Style rule that first applies the list header container's single-line rule and then sets the
 * table-header background attribute.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.ListStyle

import simplex.laguna.ui.style.MutableStyle

internal object TriggerReserveSectionStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(builder: MutableStyle, context: Context) {
        builder.applyRule(ListStyle.HeaderContainer.singleLineRule, context)
        // Assigned after applyRule, so this background replaces any background that the rule set.
        builder.backgroundColorAttr = R.attr.lg_color_background_table_header
    }
}
