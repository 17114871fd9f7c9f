/*
 * Gives a title label the secondary background through its theme attribute, the same attribute
 * LgViewStyle resolves by hand.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.style.MutableStyle

internal object TitleLabelStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
    }
}
