/*
 * Chart data window that adds rows and values for a few indicator types and hands every other type
 * to ChartDataWindow. addSubIndicatorRows adds three stochastics rows; setMainIndicatorValues
 * fills SMA, Bollinger band and Ichimoku lines from a CandleModel bar; setSubIndicatorValues fills
 * RSI and MACD lines. Each line is addressed by a name key passed to the base class helpers.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.CandleModel
import jp.co.alravel.pharos.`object`.ChartDataWindow

class ProjectChartDataWindow(context: Context, attrs: AttributeSet?) : ChartDataWindow(context, attrs) {

    /**
     * 拡張サブ指標の内容を表示する。
     */
    override fun addSubIndicatorRows(type: IndicatorType?, layout: LinearLayout?) {


        // Stochastics gets three rows created from name keys; only the first passes true.
        if (type == IndicatorType.STOCHASTICS) {
            layout?.addView(createLineRowFromResource("SLOW_STOCHASTICS_K_LINE_NAME", true))
            layout?.addView(createLineRowFromResource("SLOW_STOCHASTICS_SLOWPD_LINE_NAME", false))
            layout?.addView(createLineRowFromResource("SLOW_STOCHASTICS_PD_LINE_NAME", false))
        } else {
            super.addSubIndicatorRows(type, layout)
        }
    }

    /**
     * 拡張メイン指標のデータ表示内容を設定する。
     */
    override fun setMainIndicatorValues(indicatorType: IndicatorType, bar: CandleModel) {

        // The display digit count is read before the when, even for types that go to the
        // superclass.
        val digit = chartContext.setting.displayDigit
        // Each branch sets all lines but its last one directly and leaves the last in v and line,
        // which the shared call after the when writes.
        var v: Double? = null
        var line: String? = null

        when (indicatorType) {
        // SMA
            IndicatorType.SMA -> {
                setLineValue("MA1_LINE_NAME", bar.movingAverage1, digit)
                setLineValue("MA2_LINE_NAME", bar.movingAverage2, digit)
                v = bar.movingAverage3
                line = "MA3_LINE_NAME"
            }
        // ボリンジャーバンド
            IndicatorType.BOLLINGER_BANDS -> {
                setLineValue("BOLLINGER_UPPER_BAND3_LINE_NAME", bar.topBand3, digit)
                setLineValue("BOLLINGER_UPPER_BAND2_LINE_NAME", bar.topBand2, digit)
                setLineValue("BOLLINGER_UPPER_BAND_LINE_NAME", bar.topBand1, digit)
                setLineValue("BOLLINGER_MA_LINE_NAME", bar.smaLine, digit)
                setLineValue("BOLLINGER_LOWER_BAND_LINE_NAME", bar.botBand1, digit)
                setLineValue("BOLLINGER_LOWER_BAND2_LINE_NAME", bar.botBand2, digit)
                // The Bollinger lines are written from the third upper band down to the third
                // lower band.
                v = bar.botBand3
                line = "BOLLINGER_LOWER_BAND3_LINE_NAME"
            }
            IndicatorType.ICHIMOKU -> {
                setLineValue("ICHIMOKU_CONVERSION_LINE_NAME", bar.ichimokuTenkan, digit)
                setLineValue("ICHIMOKU_BASE_LINE_NAME", bar.ichimokuKijun, digit)
                setLineValue("ICHIMOKU_SLOW_SPAN_LINE_NAME", bar.ichimokuChikou, digit)
                setLineValue("ICHIMOKU_EARLY_SPAN1_LINE_NAME", bar.ichimokuSenkouA, digit)
                v = bar.ichimokuSenkouB
                line = "ICHIMOKU_EARLY_SPAN2_LINE_NAME"
            }
            else -> {
                super.setMainIndicatorValues(indicatorType, bar)
                // Returns early so the shared setLineValue call is skipped, since line is still
                // null for this path.
                return
            }
        }
        // Writes the last line of the chosen branch, for example MA3 for SMA or the second early
        // span for Ichimoku.
        setLineValue(line, v, digit)
    }

    /**
     * 拡張サブ指標を表示する。
     */
    override fun setSubIndicatorValues(indicatorType: IndicatorType, bar: CandleModel) {

        if (indicatorType == IndicatorType.RSI) {
            // RSI values use a fixed 3 digits instead of the display digit setting used elsewhere.
            setLineValue("RSI_RSI1_LINE_NAME", bar.rsi1, 3)
            setLineValue("RSI_RSI2_LINE_NAME", bar.rsi2, 3)
            setLineValue("RSI_RSI3_LINE_NAME", bar.rsi3, 3)

        } else if (indicatorType == IndicatorType.MACD) {
            val digit = chartContext.setting.displayDigit
            setLineValue("MACD_MACD_LINE_NAME", bar.macd, digit)
            setLineValue("MACD_SIGNAL_LINE_NAME", bar.macdSignal, digit)
            setLineValue("MACD_OSCI_LINE_NAME", bar.macdHistogram, digit)
        } else {
            // Types other than RSI and MACD fall back to the base class values.
            super.setSubIndicatorValues(indicatorType, bar)
        }
    }
}
