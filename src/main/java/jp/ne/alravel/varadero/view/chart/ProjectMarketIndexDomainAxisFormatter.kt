/*
 * Picks domain-axis tick positions and label formats by the current formatType. Market index and
 * futures charts reuse TimeAxisFormatter, with futures replacing its rule for thirty-minute bars,
 * while FX hands both questions to DateAxisLabels. The chart asks shouldShowTick for each bar and
 * getFormat for each interval, and every call reads formatType afresh.
 */
package jp.ne.alravel.varadero.view.chart

import android.annotation.TargetApi

import java.text.DateFormat
import java.util.Date

import jp.co.alravel.pharos.axis2.DateAxisLabels

import simplex.macaron.chart.axis.AxisFormatter
import simplex.macaron.chart.data.AbstractTimeDataset.Interval

@TargetApi(26)
class ProjectMarketIndexDomainAxisFormatter : AxisFormatter {

    private val timeAxisFormatter = TimeAxisFormatter()
    private val fxFormatter = DateAxisLabels()

    /**
     * Mutable, so each later call to shouldShowTick or getFormat follows the current value.
     */
    var formatType = FormatType.MARKET_INDEX

    // Thirty-minute bars get ticks at :30 when hour % 4 == 1 and at :45 when hour % 4 == 0.
    private fun isThirtyMinuteTick(
        index: Int,
        start: Date?,
        end: Date?,
        interval: Interval?,
    ): Boolean {
        // Only the thirty-minute case is special; any other interval, or a null start, falls back
        // to the time formatter's rule.
        if (interval === Interval.THIRTY_MINUTES && start != null) {
            val startLocalTime = ChartDateUtils.toLocalTime(start)
            val hour = startLocalTime.hour
            val minute = startLocalTime.minute
            // Example: a bar starting at 09:30 passes because 9 % 4 == 1, 13:30 also passes, 08:45
            // passes because 8 % 4 == 0, and 10:30 fails.
            return hour % 4 == 1 && minute == 30 || hour % 4 == 0 && minute == 45
        }
        return timeAxisFormatter.shouldShowTick(index, start, end, interval)
    }

    override fun shouldShowTick(
        index: Int,
        start: Date?,
        end: Date?,
        interval: Interval?,
    ): Boolean {
        return when (formatType) {
            FormatType.MARKET_INDEX -> {
                timeAxisFormatter.shouldShowTick(index, start, end, interval)
            }
            FormatType.FUTURE -> {
                isThirtyMinuteTick(index, start, end, interval)
            }
            FormatType.FX -> {
                fxFormatter.shouldShowTick(index, start, end, interval)
            }
        }
    }

    override fun getFormat(interval: Interval?): DateFormat {
        return when (formatType) {
            FormatType.MARKET_INDEX -> {
                timeAxisFormatter.getFormat(interval)
            }
            FormatType.FUTURE -> {
                // Futures share the market-index label formats; only their tick choice differs.
                timeAxisFormatter.getFormat(interval)
            }
            FormatType.FX -> {
                fxFormatter.getFormat(interval)
            }
        }
    }

    enum class FormatType {
        MARKET_INDEX, FUTURE, FX
    }
}
