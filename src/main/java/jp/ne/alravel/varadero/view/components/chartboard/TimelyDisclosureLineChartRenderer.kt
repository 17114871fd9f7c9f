/*
 * Extends the line chart renderer to paint a small icon for each disclosure report near the bottom
 * of the content area, centred on its bar. Icon bitmaps are loaded on the first draw from three
 * drawables; vector ones are rasterised and scaled to ICON_SIZE_DP. drawExtras reads the reports
 * from the first data set, which must be a ReportLineDataSet. It expects the reports sorted by bar
 * index so that icons for one bar stack upward.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.util.DimensionUtils

private const val ICON_SIZE_DP = 12

class TimelyDisclosureLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val context: Context
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Reused for every point transform so drawing allocates no arrays.
     */
    private val pointBuffer = FloatArray(2)

    /**
     * Drawables that are neither bitmap nor vector are left out, and reports using those icons are
     * then skipped.
     */
    private val bitmapCache: Map<Int, Bitmap> by lazy {
        listOf(
            R.drawable.ic_red_circle,
            R.drawable.ic_blue_rectangle,
            R.drawable.ic_yellow_diamond
        ).mapNotNull { id ->
            loadIconBitmap(id)?.let { id to it }
        }.toMap()
    }

    private fun loadIconBitmap(id: Int): Bitmap? {
        return when (val drawable = ContextCompat.getDrawable(context, id)) {
            is BitmapDrawable -> drawable.bitmap
            is VectorDrawable -> {
                // Draws the vector at its intrinsic size first, then scales the result to the icon
                // size.
                val original = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(original)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                Bitmap.createScaledBitmap(
                    original,
                    DimensionUtils.dpToPx(context, ICON_SIZE_DP),
                    DimensionUtils.dpToPx(context, ICON_SIZE_DP),
                    true
                )
            }
            else -> null
        }
    }

    override fun drawExtras(canvas: Canvas?) {
        if (canvas == null) return

        pointBuffer[0] = 0f
        pointBuffer[1] = 0f

        val lineData = mChart.lineData
        val reports = lineData.dataSets
            .firstOrNull() as? ReportLineDataSet ?: return
        // Draws nothing when the data set is hidden or has no entries.
        val reportsWithPosition = reports.reports.takeIf { reports.isVisible && reports.entryCount != 0 } ?: return

        val trans = mChart.getTransformer(reports.axisDependency)
        mXBounds.set(mChart, reports)
        // Despite the names, phaseY is the content height and phaseX the top offset, so their sum
        // is the bottom edge of the content area.
        val phaseY = mViewPortHandler.contentHeight()
        val phaseX = mViewPortHandler.offsetTop()

        val iconSize = DimensionUtils.dpToPx(context, ICON_SIZE_DP)
        val padding = DimensionUtils.dpToPx(context, 4)
        val itemSpacing = DimensionUtils.dpToPx(context, 2)
        var lastIndex = -1
        var drawnInRow = 0
        reportsWithPosition.forEach { (index, report) ->
            pointBuffer[0] = index.toFloat()
            pointBuffer[1] = 0f
            trans.pointValuesToPixel(pointBuffer)

            val iconRes = report.tdCategoryIcon ?: return@forEach
            val bitmap = bitmapCache[iconRes] ?: return@forEach
            // Centres the icon on the bar; iconSize / 2 is integer division.
            val offsetX = pointBuffer[0] - (iconSize / 2)

            // Icons for the same bar are stacked upwards
            drawnInRow = if (lastIndex == index) drawnInRow + iconSize + itemSpacing else 0
            // The lowest icon's bottom edge sits `padding` above the bottom of the content area.
            val offsetY = phaseX + phaseY - (padding + iconSize) - drawnInRow

            canvas.drawBitmap(
                bitmap,
                offsetX,
                offsetY,
                null
            )
            lastIndex = index
        }
    }
}
