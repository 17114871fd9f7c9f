/*
 * Fixes a title label's width at 85 dp, converted with the context passed to the style function.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object TitleLabelWidthStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.width = DimensionUtils.dp(context, 85)
    }
}
