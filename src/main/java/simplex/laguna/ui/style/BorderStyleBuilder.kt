/*
 * Collects border settings through chained or setter calls and turns them into a one-sided
 * BorderStyle in build. Only one edge is held, so the last edge call wins. The color field holds a
 * theme attribute id, while height carries a literal color value.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.util.getDimensionPixels

class BorderStyleBuilder(private val context: Context) {

    private var width: Int? = null
    private var height: Int? = null
    private var color: Int? = null
    private var radius: Int? = null
    private var edge: YogaEdge = YogaEdge.ALL
    private var rect: Rect? = null
    fun withWidth(value: Int): BorderStyleBuilder {
        width = value
        return this
    }

    fun getWidth(): Int? = width

    fun setWidth(value: Int?) {
        width = value
    }

    fun normalWidth(): BorderStyleBuilder {
        width = context.getDimensionPixels(R.dimen.lg_border_width_normal)
        return this
    }

    fun thinWidth(): BorderStyleBuilder {
        width = context.getDimensionPixels(R.dimen.lg_border_width_thin)
        return this
    }

    fun setHeight(value: Int?) {
        height = value
    }

    fun withColor(value: Int): BorderStyleBuilder {
        color = value
        return this
    }

    fun setColor(value: Int?) {
        color = value
    }

    /**
     * Replaces all insets, including a left inset set earlier.
     */
    fun setInsets(insets: Rect): BorderStyleBuilder {
        rect = insets
        return this
    }

    fun leftInset(left: Int): BorderStyleBuilder {
        // Starts from an empty Rect when none is set, so the other three insets stay 0.
        rect = (rect ?: Rect()).also { it.left = left }
        return this
    }

    fun allEdges(): BorderStyleBuilder {
        edge = YogaEdge.ALL
        return this
    }

    fun bottomEdge(): BorderStyleBuilder {
        edge = YogaEdge.BOTTOM
        return this
    }

    fun leftEdge(): BorderStyleBuilder {
        edge = YogaEdge.LEFT
        return this
    }

    fun rightEdge(): BorderStyleBuilder {
        edge = YogaEdge.RIGHT
        return this
    }

    fun topEdge(): BorderStyleBuilder {
        edge = YogaEdge.TOP
        return this
    }

    fun verticalEdges(): BorderStyleBuilder {
        edge = YogaEdge.VERTICAL
        return this
    }

    /** The left and right edges (Yoga's HORIZONTAL pair). */
    fun horizontalEdges(): BorderStyleBuilder {
        edge = YogaEdge.HORIZONTAL
        return this
    }

    /**
     * Each use*Color call stores a theme attribute id, which build passes on as the side's theme
     * attribute.
     */
    fun useBorderColor(): BorderStyleBuilder {
        color = R.attr.lg_color_border
        return this
    }

    fun useLightColor(): BorderStyleBuilder {
        color = R.attr.lg_color_border_light
        return this
    }

    fun usePrimaryColor(): BorderStyleBuilder {
        color = R.attr.lg_color_primary
        return this
    }

    /**
     * Width falls back to the normal border dimension. Color is dropped whenever height is set:
     * for example, usePrimaryColor() followed by setHeight(c) gives a side with value c and no
     * theme attribute. With neither set, the color becomes lg_color_border.
     */
    fun build(): BorderStyle {
        return BorderStyle(
            width = width
                ?: context.getDimensionPixels(R.dimen.lg_border_width_normal),
            height = height,
            color = if (height == null) color ?: R.attr.lg_color_border else null,
            radius = radius,
            edge = edge,
            rect = rect
        )
    }
}
