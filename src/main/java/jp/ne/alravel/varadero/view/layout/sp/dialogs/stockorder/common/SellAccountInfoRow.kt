/*
 * Style applier for an 88-high row with centred cross-axis alignment and a thin bottom divider in
 * the builder's default colour.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SellAccountInfoRow : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // It sets no direction, padding or background, so those keep whatever the style already
        // holds or whatever a later applier assigns.
        mutableStyle.height = DimensionUtils.dp(context, 88)
        mutableStyle.alignItems = YogaAlign.CENTER
        mutableStyle.border = BorderStyle.builder(context).apply {
            bottomEdge()
            thinWidth()
        }.build()
    }
}
