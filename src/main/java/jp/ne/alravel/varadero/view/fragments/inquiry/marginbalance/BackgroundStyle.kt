/*
 * Style function that only sets the background to the color the current theme gives for the app's
 * lg_color_background attribute.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object BackgroundStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
