/*
 * Style callback that pins an arrow host to the top-right corner of its Yoga parent with absolute
 * positioning and hides it.
 */
package jp.ne.alravel.varadero.view.components.board

import android.content.Context
import android.view.View
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class ArrowPositionBinder(private val host: UiHostView<*>) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.position = YogaPositionType.ABSOLUTE
        style.setRight(DimensionUtils.toPixels(host.context, 0))
        style.setTop(DimensionUtils.toPixels(host.context, 0))

        // INVISIBLE rather than GONE, so the view is hidden but still takes part in layout.
        host.visibility = View.INVISIBLE
    }
}
