/*
 * Sets horizontal spacing on the style it is handed: left padding from VNViewStyle.margin and an 8
 * dp right margin, each converted to pixels through the context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

object CloseAccountInfoMargins : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.paddingLeft = context.dpToPx(VNViewStyle.margin)
        style.marginRight = context.dpToPx(8)
    }
}
