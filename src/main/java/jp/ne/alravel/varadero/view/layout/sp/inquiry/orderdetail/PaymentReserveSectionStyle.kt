/*
 * Style rule that only sets the background to the lg_color_background_table_header theme
 * attribute; the context argument is not read.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.style.MutableStyle

internal object PaymentReserveSectionStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(builder: MutableStyle, context: Context) {
        builder.backgroundColorAttr = R.attr.lg_color_background_table_header
    }
}
