/*
 * Style function for the list's config button, giving it the same 30dp height, zero flex basis and
 * regular typeface as the bordered list buttons, but no state-dependent styles.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object MarginBalanceListConfigButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setHeight(it.dp(30))
        receiver.setFlexBasis(0f)
        receiver.setTypeFace(Typeface.DEFAULT)
    }
}
