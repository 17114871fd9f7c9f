/*
 * Styles the footer container as a 168 dp high block with a top border line.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterLayoutStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        // Only the top edge gets a border, which separates the footer from the content above.
        config.setBorder(BorderStyle.builder(context).apply {
            topEdge()
        }.build())
        config.setHeight(DimensionUtils.dpToPx(lgView.context, 168))
        // Spreads the children along the main axis, leaving the free space between them.
        config.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        // Uses the shared VNViewStyle.margin, the same value RowStyle uses for its left margin.
        config.setPaddingHorizontal(DimensionUtils.dpToPx(lgView.context, VNViewStyle.margin))
    }
}
