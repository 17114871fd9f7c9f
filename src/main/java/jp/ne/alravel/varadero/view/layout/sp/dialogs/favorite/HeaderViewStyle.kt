/*
 * Styles the header view as a 67 dp block with 16 dp padding on the top, left and right.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class HeaderViewStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        // After the 16 dp top padding, 51 dp of the 67 dp height remain for content, because there
        // is no bottom padding.
        config.setHeight(DimensionUtils.dpToPx(lgView.context, 67))
        config.setPaddingTop(DimensionUtils.dpToPx(lgView.context, 16))
        config.setPaddingHorizontal(DimensionUtils.dpToPx(lgView.context, 16))
    }
}
