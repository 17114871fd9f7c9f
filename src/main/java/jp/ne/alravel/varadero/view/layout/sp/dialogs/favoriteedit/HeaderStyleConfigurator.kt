/*
 * Style callback for the header row: 124dp tall, 26dp top padding, the secondary background color
 * attribute and a thin bottom border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.newBuilder
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class HeaderStyleConfigurator(
    private val row: YogaLayout
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            height = DimensionUtils.dpToPx(row.context, 124)
            paddingTop = DimensionUtils.dpToPx(row.context, 26)
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)
            // apply returns the builder itself, so build runs after the block. Sizes use the row's
            // context, but the border uses the context passed in.
            border = BorderStyle.newBuilder(context).apply {
                bottomEdge()
                thinWidth()
            }.build()
        }
    }
}
