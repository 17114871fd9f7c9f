/*
 * Gives a footer row 14 dp of vertical margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterRowStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setMarginVertical(DimensionUtils.dpToPx(lgView.context, 14))
        // Puts the first and last children at the two ends of the row, with the leftover space
        // between them.
        config.setJustifyContent(YogaJustify.SPACE_BETWEEN)
    }
}
