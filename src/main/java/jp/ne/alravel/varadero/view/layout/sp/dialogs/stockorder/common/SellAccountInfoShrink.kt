/*
 * Style applier that only allows a flex child to shrink.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object SellAccountInfoShrink : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // A shrink of 1 lets this child give up width when its siblings overflow the parent, such
        // as when its text is long.
        mutableStyle.flexShrink = 1f
    }
}
