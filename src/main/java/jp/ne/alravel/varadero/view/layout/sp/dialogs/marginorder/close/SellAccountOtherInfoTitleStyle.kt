/*
 * Title style for account info cells: it centres the text vertically inside its label, while the
 * row itself centres its items through SellAccountOtherInfoRowStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object SellAccountOtherInfoTitleStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.apply {
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
