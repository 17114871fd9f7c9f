/*
 * Style applier that gives a cell a fixed width and centres its children along the cell's main
 * axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object BuyAccountOtherInfoCenteredCell : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // The width is fixed, so long content cannot widen the cell; DimensionUtils.dp turns 56
        // into a size using this context.
        mutableStyle.width = DimensionUtils.dp(context, 56)
        mutableStyle.justifyContent = YogaJustify.CENTER
    }
}
