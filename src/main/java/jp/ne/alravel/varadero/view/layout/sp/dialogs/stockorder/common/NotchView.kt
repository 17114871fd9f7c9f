/*
 * Draws a filled notch in one color: the paint is set up once at construction, and the path is
 * rebuilt on each draw from two sizes obtained through DimensionUtils.toPx.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.DimensionUtils

internal class NotchView(
    ctx: Context,
    private val color: Int
) : View(ctx) {
    private val paint: Paint
    private val path: Path

    init {
        getYogaNode().flattenAllowed = true
        Paint().also {
            it.color = color
            it.style = Paint.Style.FILL
            paint = it
        }
        path = Path()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val svHp = DimensionUtils.toPx(context, 23).toFloat()
        val svVp = DimensionUtils.toPx(context, 17).toFloat()
        val pathRadius = svHp / 2f
        val radiusRatio = 0.7f
        // Triangle-like notch with a rounded tip, drawn from the bottom edge
        path.run {
            // Clearing first stops segments from earlier draws piling up in the reused path.
            reset()
            moveTo(0f, svVp)
            lineTo(pathRadius * radiusRatio, svVp * (1 - radiusRatio))
            // With radiusRatio 0.7, the curve runs from x = 0.35 of the width to x = 0.65 of the
            // width at 0.3 of the height, bending toward the top center, so the tip is symmetric.
            quadTo(
                pathRadius,
                0f,
                svHp * ( 1 - radiusRatio / 2 ),
                svVp * (1 - radiusRatio)
                )
            lineTo(svHp, svVp)
        }
        canvas?.drawPath(path, paint)
    }
}
