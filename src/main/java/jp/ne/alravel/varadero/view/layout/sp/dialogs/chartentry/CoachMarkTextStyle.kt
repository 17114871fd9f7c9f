/*
 * Sets only the font size, 14 converted through DimensionUtils.toPixels with the supplied context,
 * and leaves every other text property untouched.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object CoachMarkTextStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, context: Context) {
        receiver.fontSize = DimensionUtils.toPixels(context, 14)
    }
}
