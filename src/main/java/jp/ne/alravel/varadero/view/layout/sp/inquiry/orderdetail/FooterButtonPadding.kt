/*
 * Style callback that adds a 24dp right margin and lets the view grow from a zero basis, so its
 * width comes only from flexGrow.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

private object FooterButtonPadding : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.marginRight = DimensionUtils.dp(context, 24)
        style.flexBasis = 0f
        style.flexGrow = 1f
    }
}
