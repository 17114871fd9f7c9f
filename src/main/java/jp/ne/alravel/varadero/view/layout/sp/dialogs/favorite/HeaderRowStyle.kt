/*
 * Styles a 50 dp header row on the secondary background, with its content packed toward the end of
 * the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class HeaderRowStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        // FLEX_END places the children at the end of the main axis, and the 9 dp bottom padding
        // keeps them off that edge.
        config.setJustifyContent(YogaJustify.FLEX_END)
        config.setHeight(DimensionUtils.dpToPx(lgView.context, 50))
        config.setPaddingLeft(DimensionUtils.dpToPx(lgView.context, 16))
        // Left padding is 16 dp, but no right padding is set.
        config.setPaddingBottom(DimensionUtils.dpToPx(lgView.context, 9))
        config.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
