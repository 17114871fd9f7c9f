/*
 * Custom x-axis renderer that puts axis positions only at marked chart entries and shades
 * alternating bands between them instead of drawing plain grid lines. The caller sets `entries`
 * before the chart computes its axis. computeAxisValues turns the marked entries into the axis
 * entry array. renderGridLines reads that array back, converts it to pixels and fills bands with
 * fillPaint. The axis line is drawn twice, once along the top edge of the content area and once
 * along the bottom edge.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class HighlightXAxisRenderer(viewPortHandler: ViewPortHandler,
                             xAxis: XAxis,
                             transformer: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, transformer) {

    /**
     * Paint used for the shaded bands; only the fill style is set here, so its colour comes from
     * whoever holds the renderer.
     */
    val fillPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }

    /**
     * Entries in x order: an entry's list index is its x value, `marked` decides whether it gets
     * an axis position, and `selected` on the first marked entry picks the band phase.
     */
    var entries: List<ChartBarEntry> = emptyList()

    override fun computeAxisValues(min: Float, max: Float) {

        val labelCount = mAxis.labelCount
        val range = Math.abs(max - min).toDouble()

        // The label count only gates whether the axis has any positions at all. Because range is
        // an absolute value, `<= 0` means min equals max.
        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        // One axis entry per marked chart entry, placed at the entry's index
        mAxis.mEntries = entries
            .mapIndexedNotNull { index, entry -> if (entry.marked) index.toFloat() else null }
            .toFloatArray()

        // Example: marked flags [false, true, false, true] give entries [1f, 3f] and a count of 2.
        mAxis.mEntryCount = mXAxis.mEntries.size

        // Runs after the entries are replaced, so label sizing reflects the new positions.
        computeSize()
    }

    override fun renderAxisLine(c: Canvas) {
        if (!mXAxis.isDrawAxisLineEnabled) return

        if (mXAxis.isEnabled) {
            mAxisLinePaint.setColor(mXAxis.axisLineColor)
            mAxisLinePaint.setStrokeWidth(mXAxis.axisLineWidth)
            mAxisLinePaint.setPathEffect(mXAxis.axisLineDashPathEffect)

            // Each line is inset by the full stroke width from the top and bottom content edges,
            // so it sits inside the content area.
            val halfsize = mAxisLinePaint.strokeWidth
            c.drawLine(mViewPortHandler.contentLeft(),
                mViewPortHandler.contentTop() + halfsize,
                mViewPortHandler.contentRight(),
                mViewPortHandler.contentTop() + halfsize,
                mAxisLinePaint)

            c.drawLine(mViewPortHandler.contentLeft(),
                mViewPortHandler.contentBottom() - halfsize,
                mViewPortHandler.contentRight(),
                mViewPortHandler.contentBottom() - halfsize,
                mAxisLinePaint)
        }
    }

    override fun renderGridLines(c: Canvas?) {

        if (c == null) return

        if (!mXAxis.isDrawGridLinesEnabled) return
        if (!mXAxis.isEnabled) return

        val clipRestoreCount = c.save()
        c.clipRect(getGridClippingRect())

        // Two floats per entry, an x/y pair for the transformer; the buffer is only reallocated
        // when the entry count changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }

        val positions = mRenderGridLinesBuffer

        var i = 0
        while (i < positions.size) {
            positions[i] = mXAxis.mEntries[i / 2]
            // The y slot gets the same value, but only the x of each pair is read after the
            // transform.
            positions[i + 1] = mXAxis.mEntries[i / 2]

            i += 2
        }

        // The leading origin point gives the pixel position of the first span's start
        val points = floatArrayOf(0f, 0f) + positions
        // Converts the pairs to pixels in place, so the leading pair becomes the pixel x of value
        // 0.
        mTrans.pointValuesToPixel(points)

        mRenderGridLinesPath.reset()

        // The first span is closed against the right edge of the content area.
        var previousX = mViewPortHandler.contentRight()

        // False when there are no marked entries or the index is out of range. When true, the span
        // from value 0 to the right edge is filled first.
        val style = mXAxis.mEntries
            .firstOrNull()
            ?.toInt()
            ?.let { entries.getOrNull(it) }
            ?.selected ?: false

        // Fill every other span between neighbouring grid lines
        points.filterIndexed { indexedValue, _ -> indexedValue % 2 == 0 }
            .forEachIndexed { drawIndex, x ->

                if (drawIndex % 2 == (if (style) 0 else 1) && x != previousX) {

                    // Example: marked at 2 and 5 and the first not selected: only the band from
                    // pixel(0) to pixel(2) is filled. Bands are inset vertically by twice the axis
                    // line width.
                    mRenderGridLinesPath.moveTo(x, mViewPortHandler.contentBottom() - mXAxis.axisLineWidth * 2)
                    mRenderGridLinesPath.lineTo(x, mViewPortHandler.contentTop() + mXAxis.axisLineWidth * 2)
                    mRenderGridLinesPath.lineTo(previousX, mViewPortHandler.contentTop() + mXAxis.axisLineWidth * 2)
                    mRenderGridLinesPath.lineTo(previousX, mViewPortHandler.contentBottom() - mXAxis.axisLineWidth * 2)
                    c.drawPath(mRenderGridLinesPath, fillPaint)
                    // Reset so that each band is drawn as a separate closed shape.
                    mRenderGridLinesPath.reset()
                }
                previousX = x
            }

        // Removes the grid clipping that was set before drawing.
        c.restoreToCount(clipRestoreCount)
    }

}
