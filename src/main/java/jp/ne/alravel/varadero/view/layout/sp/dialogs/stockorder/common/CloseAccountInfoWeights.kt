/*
 * Lets the styled item shrink when space runs short but never grow into spare room.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

object CloseAccountInfoWeights : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 0f
        style.flexShrink = 1F
        // NaN marks the basis as undefined, whereas 0f would be an explicit zero basis.
        style.flexBasis = Float.NaN
    }
}
