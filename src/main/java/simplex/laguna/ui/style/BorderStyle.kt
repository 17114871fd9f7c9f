/*
 * A border made of a list of sides, with its color fields read from the first side. The
 * constructor adds a side only when both width and edge are non-null, so none() gives an empty
 * list and null colors.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import com.facebook.yoga.YogaEdge

class BorderStyle(
    width: Int? = null,
    height: Int? = null,
    color: Int? = null,
    radius: Int? = null,
    edge: YogaEdge? = YogaEdge.ALL,
    rect: Rect? = null
) : ThemedValue {

    val sides = mutableListOf<BorderSide>()

    init {
        if (width != null && edge != null) {
            // The mapping is positional: height becomes the side's value, color its themeAttr and
            // radius its colorRes.
            sides.add(BorderSide(width, height, color, radius, edge!!, rect))
        }
    }

    override val value
        get() = firstSide()?.value

    override val themeAttr
        get() = firstSide()?.themeAttr
    override val colorRes
        get() = firstSide()?.colorRes

    fun firstSide() = sides.firstOrNull()

    companion object {
        // A single side of zero width on all edges, shared by getDefault and defaultBorder.
        private val defaultStyle = BorderStyle(width = 0)
        fun createBuilder(context: Context): BorderStyleBuilder = BorderStyleBuilder(context)
        fun getDefault() = defaultStyle
        fun builder(context: Context): BorderStyleBuilder = createBuilder(context)
        fun defaultBorder() = defaultStyle
        /** No border: a style with no sides. */
        fun none() = BorderStyle(width = null)
    }
}

/** [BorderStyle] under its short name. */
typealias Border = BorderStyle
