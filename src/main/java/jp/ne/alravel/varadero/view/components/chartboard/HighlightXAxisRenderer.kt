package jp.ne.alravel.varadero.view.components.chartboard

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import e.a.a.a.g.k
import e.a.a.a.h.f_2
import e.a.a.a.h.i

/**
 * Axis renderer that places axis entries at the indices of marked items in `entries`, not at
 * evenly spaced values, and shades every other span between them.
 */
class HighlightXAxisRenderer(viewPortHandler: i,
                             xAxis: XAxis,
                             transformer: f_2
) : k(viewPortHandler, xAxis, transformer) {

    val fillPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }

    /**
     * Assign before the axis is computed. With the default empty list no positions are produced,
     * so nothing is shaded.
     */
    var entries: List<ChartBarEntry> = emptyList()

    override fun b(min: Float, max: Float) {

        val labelCount = b.s()
        val range = Math.abs(max - min).toDouble()

        // A zero label count, or a zero or infinite range, clears all positions and stops before
        // computing any.
        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            b.l = FloatArray(0)
            b.m = FloatArray(0)
            b.n = 0
            return
        }

        // One axis entry per marked chart entry, placed at the entry's index
        b.l = entries
            .mapIndexedNotNull { index, entry -> if (entry.isMarked()) index.toFloat() else null }
            .toFloatArray()

        b.n = h.l.size

        d()
    }

    override fun j(c: Canvas) {
        if (!h.x()) return

        if (h.f()) {
            f.setColor(h.k())
            f.setStrokeWidth(h.m())
            f.setPathEffect(h.l())

            // The two lines are shifted by one stroke width, in opposite directions from their
            // edges.
            val halfsize = f.strokeWidth
            c.drawLine(a_4.h(),
                a_4.j() + halfsize,
                a_4.i(),
                a_4.j() + halfsize,
                f)

            c.drawLine(a_4.h(),
                a_4.f() - halfsize,
                a_4.i(),
                a_4.f() - halfsize,
                f)
        }
    }

    override fun k(c: Canvas?) {

        if (c == null) return

        if (!h.z()) return
        if (!h.f()) return

        // The save count lets restoreToCount undo the clip, so later drawing on this canvas is not
        // clipped.
        val clipRestoreCount = c.save()
        c.clipRect(h())

        if (j.size != b.n * 2) {
            j = FloatArray(h.n * 2)
        }

        val positions = j

        var i = 0
        // Each position fills both slots of a point pair, so 2 and 5 become [2, 2, 5, 5]. Only the
        // even (x) slots are read after the transform.
        while (i < positions.size) {
            positions[i] = h.l[i / 2]
            positions[i + 1] = h.l[i / 2]

            i += 2
        }

        // The leading origin point gives the pixel position of the first span's start
        val points = floatArrayOf(0f, 0f) + positions
        c_3.h(points)

        i_2.reset()

        var previousX = a_4.i()

        // If the entry at the first position is selected, even-numbered spans are filled,
        // otherwise odd ones. A missing or out-of-range entry counts as not selected.
        val style = h.l
            .firstOrNull()
            ?.toInt()
            ?.let { entries.getOrNull(it) }
            ?.selected ?: false

        // Fill every other span between neighbouring grid lines
        points.filterIndexed { indexedValue, _ -> indexedValue % 2 == 0 }
            .forEachIndexed { drawIndex, x ->

                if (drawIndex % 2 == (if (style) 0 else 1) && x != previousX) {

                    // The filled area runs past both edges by twice the value used as the stroke
                    // width, so it also covers the edge lines.
                    i_2.moveTo(x, a_4.f() - h.m() * 2)
                    i_2.lineTo(x, a_4.j() + h.m() * 2)
                    i_2.lineTo(previousX, a_4.j() + h.m() * 2)
                    i_2.lineTo(previousX, a_4.f() - h.m() * 2)
                    c.drawPath(i_2, fillPaint)
                    i_2.reset()
                }
                previousX = x
            }

        c.restoreToCount(clipRestoreCount)
    }

}
