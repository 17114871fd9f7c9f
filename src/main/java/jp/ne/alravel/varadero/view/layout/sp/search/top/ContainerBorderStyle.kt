/*
 * Gives a container the secondary background color and a thin border along its top edge, with top
 * padding equal to that border's width.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ContainerBorderStyle :  ((MutableStyle, Context) -> Unit) {

	override fun invoke(style: MutableStyle, context: Context) {
		style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
		// The padding uses the same lg_border_width_thin dimension as the top border built below,
		// which keeps content clear of the line.
		style.setPaddingTop(DimensionUtils.dimenToPx(context, R.dimen.lg_border_width_thin))
		val border = BorderStyle.builder(context)
				.apply {
					topEdge()
					thinWidth()
				}
				.build()

		style.setBorder(border)

	}
}
