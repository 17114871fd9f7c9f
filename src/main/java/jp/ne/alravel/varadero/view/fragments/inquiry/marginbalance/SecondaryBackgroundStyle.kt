/*
 * Style function that gives a view a fixed 14dp height and fills it with the theme's secondary
 * background color.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object SecondaryBackgroundStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setHeight(it.dp(14))
        receiver.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
