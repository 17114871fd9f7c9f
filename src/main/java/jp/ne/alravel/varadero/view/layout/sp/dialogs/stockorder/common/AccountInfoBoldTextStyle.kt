/*
 * Style function for account info values. It sets a bold default typeface and end-aligned text,
 * with flex grow 1 so the text fills the row's remaining width.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object AccountInfoBoldTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1.0f
        style.gravity = Gravity.END
        style.typeFace = Typeface.DEFAULT_BOLD
    }
}
