/*
 * Fixes the styled element at 85 dp wide and spreads its children with space between them along
 * the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class CrossOrderOperationStyle(private val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The dp conversion reads the held layout's context, not the context passed to invoke.
        style.width = DimensionUtils.dp(lgView.context, 85)
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
