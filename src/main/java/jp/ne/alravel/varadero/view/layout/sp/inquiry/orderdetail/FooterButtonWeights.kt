/*
 * Style callback that sets a zero flex basis and a grow factor of 1, so sibling views styled this
 * way share the free space equally.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

private object FooterButtonWeights : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.flexBasis = 0f
        style.flexGrow = 1f
    }
}
