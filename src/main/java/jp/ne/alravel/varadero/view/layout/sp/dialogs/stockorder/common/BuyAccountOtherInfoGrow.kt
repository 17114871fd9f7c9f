/*
 * Style applier whose only job is to let a flex child take a share of its parent's free space.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object BuyAccountOtherInfoGrow : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // With a growth of 1, two siblings both set to 1 split any free space equally, while
        // siblings left at 0 get none of it.
        mutableStyle.flexGrow = 1f
    }
}
