package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.util.getDimensionPixels
import simplex.laguna.ui.views.border.BorderDrawable as BorderLineDrawable

/** Builds a background drawable made of border lines (see [DrawableStyleBuilder]). */
object DrawableStyle {
    fun builder(context: Context): DrawableStyleBuilder = DrawableStyleBuilder(context)
}

/**
 * A background drawable with thin lines on the chosen edges, in the border colour unless
 * [dividerColor] is chosen. [horizontalInset] keeps the lines that far from the left and right
 * sides, as a divider inset by the row's padding.
 */
class DrawableStyleBuilder(private val context: Context) {
    private val edges = mutableListOf<YogaEdge>()
    private var inset = 0
    private var colorAttr = R.attr.lg_color_border

    fun bottomBorder(): DrawableStyleBuilder = apply { edges.add(YogaEdge.BOTTOM) }

    fun topBorder(): DrawableStyleBuilder = apply { edges.add(YogaEdge.TOP) }

    fun horizontalInset(value: Int): DrawableStyleBuilder = apply { inset = value }

    fun dividerColor(): DrawableStyleBuilder = apply { colorAttr = R.attr.lg_color_divider }

    fun build(): Drawable {
        val width = context.getDimensionPixels(R.dimen.lg_border_width_thin)
        val rect = Rect(inset, 0, inset, 0)
        val layers = edges.mapNotNull { edge ->
            val side = BorderSide(width, null, colorAttr, null, edge, rect)
            side.resolve(context)?.let { color -> BorderLineDrawable(side, color) }
        }
        return LayerDrawable(layers.toTypedArray())
    }
}
