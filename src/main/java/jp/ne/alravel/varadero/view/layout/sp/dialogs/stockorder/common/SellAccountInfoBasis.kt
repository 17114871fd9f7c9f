/*
 * Style applier that makes a flex child keep its natural size, never grow and shrink when space is
 * short.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object SellAccountInfoBasis : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        mutableStyle.flexGrow = 0f
        mutableStyle.flexShrink = 1f
        // NaN is Yoga's undefined value, so the basis falls back to the child's own content size.
        mutableStyle.flexBasis = Float.NaN
    }
}
