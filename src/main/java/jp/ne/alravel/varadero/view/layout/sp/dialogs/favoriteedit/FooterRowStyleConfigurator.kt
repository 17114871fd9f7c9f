/*
 * Style callback for the footer row: 50dp tall, 22dp horizontal padding, and a thin, light border
 * on the top edge only.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.newBuilder
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class FooterRowStyleConfigurator(
    private val row: YogaLayout
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            height = DimensionUtils.dpToPx(row.context, 50)
            paddingHorizontal = DimensionUtils.dpToPx(row.context, 22)
            border = BorderStyle.newBuilder(row.context)
                .run {
                    topEdge()
                    thinWidth()
                    useLightColor()
                    build()
                }
        }
    }
}
