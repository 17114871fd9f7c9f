/*
 * Chart view for one pane of the four-chart layout. It reports single and double taps on its
 * tapEvent subject and, in a posted block, places the crosshair sliders according to what the tap
 * hit. A double tap or a click on either slider hides the crosshair. The psychological-line axis
 * is given a fixed scale.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import android.content.Context
import android.view.MotionEvent
import android.view.View
import io.reactivex.subjects.PublishSubject
import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.enums.IndicatorType
import jp.ne.alravel.varadero.pharos.VerticalChartSliderView
import jp.ne.alravel.varadero.pharos.FixedRangeScale
import jp.ne.alravel.varadero.pharos.ChartSliderView
import jp.ne.alravel.varadero.pharos.StockChartView
import jp.ne.alravel.varadero.pharos.ViewClickListener
import simplex.macaron.chart.ChartResources
import simplex.macaron.chart.axis.AxisOptions
import simplex.macaron.chart.block.OhlcPlot
import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.hittest.HitObjectType
import simplex.macaron.chart.hittest.HitTestUtil

class QuadrupleChartView(context: Context): StockChartView(context) {

    private val tapEvents = PublishSubject.create<TapEvent>()

    init {
        // Sets the main label's top padding to 25 in the loaded chart setting.
        onLoadingChartSetting = {
            it.mainLabelTopPadding = 25f
        }
    }

    override fun createIndicatorAxis(indicatorType: IndicatorType?, res: ChartResources?, cm: ChartManager?): AxisOptions = when (indicatorType) {
        // The psychological line gets a fixed scale from 0, with a tick every 50. Other indicators
        // use the default axis.
        IndicatorType.PSYCHOLOGICAL_LINE -> FixedRangeScale(0.0, 50.0)
        else -> super.createIndicatorAxis(indicatorType, res, cm)
    }

    /**
     * Both slider listeners react to a click only by hiding the crosshair.
     */
    override fun createSliderListener(): ViewClickListener = object : ViewClickListener {
        override fun onViewClick(sender: View) {
            hideCrossHair()
        }
    }

    override fun createChartSliderListener(): ViewClickListener = object : ViewClickListener {
        override fun onViewClick(sender: View) {
            hideCrossHair()
        }
    }

    val tapEvent: PublishSubject<TapEvent>
        get() = tapEvents

    /** Hides the crosshair: the horizontal and the vertical slider. */
    fun hideCrossHair() = hideHorizontalSlider()

    /**
     * The event is emitted at once. Hiding the crosshair and reporting a null slide to the
     * vertical slider's listener are posted to run after the current touch handling. Returning
     * true consumes the double tap.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        tapEvents.onNext(TapEvent.DOUBLE)
        post {
            hideCrossHair()
            val handler = vSlider
            if (handler is VerticalChartSliderView) {
                handler.onSlideListener?.onSlide(null)
            }
        }
        return true
    }

    /**
     * Coordinates are copied out of the event before posting, so the deferred block never reads
     * the event; the SINGLE event is emitted even when that block ends up doing nothing.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean = motionEvent.run {
        val x = getX()
        val y = getY()
        tapEvents.onNext(TapEvent.SINGLE)
        post {
            val timeDataset: AbstractTimeDataset? = getTimeDataset()
            // With no data points there is nothing to place a slider on, so the sliders stay as
            // they are and no redraw is requested.
            if (timeDataset == null || timeDataset.itemCount == 0) {
                return@post
            }
            val plotBounds = getPlotBounds("Main")
            // a tap in the bottom strip left of the plot's right edge is handled like a domain-axis hit
            val inAxisArea = y >= (getHeight() * 0.9) && x < plotBounds.right
            val collection = hitTest(x, y)
            run block@{
                // A domain-axis or bottom-strip tap places the vertical slider at x, a range-axis
                // tap places the horizontal slider at y, and a tap on the Main OhlcPlot places
                // both.
                if (!HitTestUtil.isDomainAxisRoot(collection) && !inAxisArea) {
                    if (!HitTestUtil.isRangeAxisPlotRoot(collection)) {
                        if (!collection.contains(HitObjectType.PLOT)) {
                            // A tap that hits no plot leaves the sliders alone but still reaches
                            // the redraw below.
                            return@block
                        }
                        val plot = collection.find(HitObjectType.PLOT).`object`
                        // Any other plot ends the posted block with no redraw.
                        if (plot !is OhlcPlot) {
                            return@post
                        }
                        if ("Main" != plot.name) {
                            return@post
                        }
                        setVSliderVisible(true, false)
                        setVSliderPosition(x, false)
                    }
                    setHSliderVisible(true)
                    setHSliderPosition(y)
                    val horizontalSlider = hSlider as ChartSliderView
                    horizontalSlider.isVisible = true
                } else {
                    setVSliderVisible(true, false)
                    setVSliderPosition(x, false)
                }
            }
            postInvalidate()
        }
        true
    }
}
