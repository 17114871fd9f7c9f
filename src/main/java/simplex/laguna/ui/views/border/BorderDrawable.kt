/*
 * Wraps a BorderShape in a drawable whose paint takes its stroke width from the border side and
 * the given color.
 */
package simplex.laguna.ui.views.border

import android.graphics.drawable.ShapeDrawable
import simplex.laguna.ui.style.BorderSide

internal class BorderDrawable(borderStyle: BorderSide, color: Int) : ShapeDrawable() {

    init {
        shape = BorderShape(borderStyle)
        paint.strokeWidth = borderStyle.width.toFloat()
        paint.color = color
    }
}
