/*
 * Style applier for a fixed-width cell that spreads its children to both ends of its main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object BuyAccountOtherInfoSpacedCell : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        mutableStyle.width = DimensionUtils.dp(context, 100)
        // Space-between puts the first child at the start and the last at the end; a single child
        // stays at the start.
        mutableStyle.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
