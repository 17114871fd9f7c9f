/*
 * Style applier that adds inner space on the left and outer space on the right of a view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SellAccountInfoMargins : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // Left padding sits inside the view's own box, while the right margin pushes the next
        // sibling 8 away from it.
        mutableStyle.paddingLeft = DimensionUtils.dp(context, VNViewStyle.margin)
        mutableStyle.marginRight = DimensionUtils.dp(context, 8)
    }
}
