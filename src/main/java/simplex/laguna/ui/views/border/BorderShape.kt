/*
 * Draws one border side as straight lines across the shape's width and height, inset by the side's
 * rect. The edge picks the lines: LEFT, RIGHT, TOP and BOTTOM draw one line, HORIZONTAL draws the
 * left and right lines, and VERTICAL draws the top and bottom ones.
 */
package simplex.laguna.ui.views.border

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.shapes.Shape
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.style.BorderSide

internal class BorderShape(private val style: BorderSide) : Shape() {

    override fun draw(canvas: Canvas?, paint: Paint?) {
        if (canvas != null && paint != null) {
            val viewWidth = width
            val viewHeight = height
            val edge = style.edge

            val rect = style.rect
            // A stroke is centred on its line, so shifting by half the width keeps it inside the
            // inset; with width 4 and left 0 the left line sits at x 2 and covers 0 to 4.
            val halfWidth = style.width / 2f
            // A null rect means no inset on any side.
            val right = rect?.right?.toFloat() ?: 0f
            val left = rect?.left?.toFloat() ?: 0f
            val bottom = rect?.bottom?.toFloat() ?: 0f
            val top = rect?.top?.toFloat() ?: 0f

            if (edge == YogaEdge.LEFT || edge == YogaEdge.HORIZONTAL) {
                val x = left + halfWidth
                canvas.drawLine(x, top, x, viewHeight - bottom, paint)
            }
            if (edge == YogaEdge.RIGHT || edge == YogaEdge.HORIZONTAL) {
                val x = viewWidth - right - halfWidth
                canvas.drawLine(x, top, x, viewHeight - bottom, paint)
            }
            if (edge == YogaEdge.TOP || edge == YogaEdge.VERTICAL) {
                val y = top + halfWidth
                canvas.drawLine(left, y, viewWidth - right, y, paint)
            }
            if (edge == YogaEdge.BOTTOM || edge == YogaEdge.VERTICAL) {
                val y = viewHeight - bottom - halfWidth
                canvas.drawLine(left, y, viewWidth - right, y, paint)
            }
        }
    }
}
