/*
 * Style function for bordered list buttons: a 30dp height, zero flex basis, and a state list that
 * picks a disabled or a normal bordered style from the enabled state.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.graphics.Typeface
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.util.dp

object MarginBalanceListButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setHeight(it.dp(30))
        receiver.setFlexBasis(0f)
        receiver.setTypeFace(Typeface.DEFAULT)
        receiver.setStateStyleList(StateStyleList().apply {
            // This runs on the outer style, so it replaces the DEFAULT typeface set above with
            // bold before the state list is attached.
            receiver.setTypeFace(Typeface.DEFAULT_BOLD)
            // The minus sign means the state is absent, which here means disabled.
            add(intArrayOf(-android.R.attr.state_enabled), VNButtonStyle.instance.buttonDisabledBordered)
            add(intArrayOf( android.R.attr.state_enabled), VNButtonStyle.instance.buttonBordered)
        })
    }
}
