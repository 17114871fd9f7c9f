/*
 * Style applier that assigns the same left padding and 8 right margin as SellAccountInfoMargins.
 * The two are separate objects, so editing one leaves the other unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SellAccountInfoMarginsAlt : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        mutableStyle.paddingLeft = DimensionUtils.dp(context, VNViewStyle.margin)
        mutableStyle.marginRight = DimensionUtils.dp(context, 8)
    }
}
