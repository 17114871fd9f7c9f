/*
 * Fills a curved, slanted shape across the view's width in one colour, for use as a decorative
 * edge. The mirrored flag flips the shape vertically, and offsetX moves the slant point to the
 * left. The path is rebuilt on every draw from the current size.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import simplex.laguna.ui.containers.getYogaNode

class SlantedEdgeView(
    ctx: Context,
    val color: Int
        , private val mirrored: Boolean
) : View(ctx) {
    val paint = Paint()
    val path = Path()

    /** Slant line offset in pixel. */
    var offsetX = 0

    init {
        getYogaNode().apply {
            flattenAllowed = true
        }

        paint.color = color
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val h = height.toFloat()
        val w = width.toFloat()
        // The slant point starts at one and a half times the width, beyond the right edge; e.g.
        // w=100 and offsetX=20 gives x=130.
        val x = (3F / 2 * w) - offsetX

        // Curve from the left edge to the slant point at x, then on to the right corner.
        path.reset()
        // Mirrored starts at 70% height, curves up to the top at x and ends at the bottom-right
        // corner; otherwise it starts at 30%, curves down to the bottom at x and ends top-right.
        if (mirrored) {
            val p1 = w * 0.3F to h * 0.7F
            path.moveTo(0F, h * 0.7F)
            path.quadTo(p1.first, p1.second, x, 0F)
            path.quadTo(w * 1F, h * 0.5F, w, h)
        } else {
            val p1 = w * 0.3F to h * 0.3F
            path.moveTo(0F, h * 0.3F)
            path.quadTo(p1.first, p1.second, x, h)
            path.quadTo(w * 1F, h * 0.5F, w, 0F)
        }

        canvas?.drawPath(path, paint)
    }
}
