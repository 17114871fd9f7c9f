package app.chart

import android.content.Context
import java.io.File
import java.util.Date
import jp.co.alravel.pharos.models.CandleModel
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.models.base.BaseChartBarData

/**
 * Turns the app's bars into the chart library's candles and names the chart settings that
 * ChartSettingsInitializer copies into the data directory.
 */
object ChartHelper {

    /** The folder of chart settings files; every chart mode reads the same set. */
    fun getChartName(context: Context, chartMode: ChartMode): String =
        File(context.filesDir, "chart_settings").absolutePath

    fun toCandle(bar: BaseChartBarData): CandleModel = toCandleAtTime(bar.date, bar)

    /** A candle at the given time, with the margin balances when the bar has them. */
    fun toCandleAtTime(date: Date, bar: BaseChartBarData): CandleModel {
        val candle = CandleModel(date, bar.open.toDouble(), bar.high.toDouble(), bar.low.toDouble(),
            bar.close.toDouble(), bar.volume?.toDouble() ?: 0.0)
        candle.marginBuyBalance = bar.marginBuy?.toDouble()
        candle.marginSellBalance = bar.marginSell?.toDouble()
        return candle
    }
}
