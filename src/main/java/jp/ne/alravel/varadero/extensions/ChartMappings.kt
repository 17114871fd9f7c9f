/*
 * Translates between the app's chart enums and the chart library's types. Chart and indicator
 * types go to Pharos enums through lookup tables searched by the app value. Interval types go to
 * and from the Macaron Interval through when tables that are not inverses of each other. The
 * ChartSetting extensions take the stored indicator settings for a chart mode, keep those the
 * caller allows, and write the converted lists or interval into the setting; the CandleSeriesModel
 * extensions set the model's interval the same way. Candle prices become a ChartComponent of
 * BigDecimals.
 */
package jp.ne.alravel.varadero.extensions

import jp.co.alravel.pharos.enums.BarPresentationType
import jp.co.alravel.pharos.enums.IndicatorType as PharosIndicatorType
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.ChartType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.view.components.ChartComponent

import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.data.AbstractTimeDataset.Interval
import simplex.macaron.chart.data.Candle
import simplex.macaron.chart.data.CandleSeriesModel

/**
 * Searched by the second element only, so a ChartType absent from this list makes
 * toBarPresentationType throw.
 */
private val barTypePairs = listOf(
    BarPresentationType.CANDLE to ChartType.CANDLE,
    BarPresentationType.LINE to ChartType.LINE
)

/**
 * Searched by the app type, so NON_MAIN and NON_SUB both give NONE. If an app type were listed
 * twice, the first pair would win.
 */
private val indicatorTypePairs = listOf(
    PharosIndicatorType.NONE to IndicatorType.NON_MAIN,
    PharosIndicatorType.NONE to IndicatorType.NON_SUB,
    PharosIndicatorType.SMA to IndicatorType.MA,
    PharosIndicatorType.BOLLINGER_BANDS to IndicatorType.BOLLINGER,
    PharosIndicatorType.ICHIMOKU to IndicatorType.ICHIMOKU,
    PharosIndicatorType.ENVELOPE to IndicatorType.ENVELOPE,
    PharosIndicatorType.DIFF to IndicatorType.DIFF,
    PharosIndicatorType.DMI to IndicatorType.DMI,
    PharosIndicatorType.RSI to IndicatorType.RSI,
    PharosIndicatorType.MACD to IndicatorType.MACD,
    PharosIndicatorType.STOCHASTICS to IndicatorType.SLOW_STOCHASTICS,
    PharosIndicatorType.PSYCHOLOGICAL_LINE to IndicatorType.PSYCHOLOGICAL,
    PharosIndicatorType.VOLUME to IndicatorType.VOLUME,
    PharosIndicatorType.HV2 to IndicatorType.HV,
    PharosIndicatorType.MARGIN_BALANCE to IndicatorType.MARGIN_BALANCE
)

/**
 * The receiver is the companion, so callers write IntervalType.toIntervalType(interval). Example:
 * SIXTY_MINUTES stored through setIntervalType becomes THIRTY_MINUTES, and reading it back here
 * gives ONE_MINUTE.
 */
fun IntervalType.Companion.toIntervalType(interval: AbstractTimeDataset.Interval) = mapIntervalType(interval)

fun ChartType.toBarPresentationType() = findBarType()

fun IndicatorType.toIndicatorType() = findIndicatorType()

/**
 * Every interval from MINUTE up to HOUR collapses to ONE_MINUTE, so this is not the inverse of
 * toMacaronInterval. For example, FIVE_MINUTES maps to FIVE_MINUTES and back to ONE_MINUTE.
 * UNKNOWN, DAILY_BY_HOUR and the intervals the app never sets throw.
 */
private fun IntervalType.Companion.mapIntervalType(interval: AbstractTimeDataset.Interval) = when (interval) {
    Interval.TICK -> IntervalType.TICK
    Interval.MINUTE -> IntervalType.ONE_MINUTE
    Interval.FIVE_MINUTES -> IntervalType.ONE_MINUTE
    Interval.FIFTEEN_MINUTES -> IntervalType.ONE_MINUTE
    Interval.THIRTY_MINUTES -> IntervalType.ONE_MINUTE
    Interval.HOUR -> IntervalType.ONE_MINUTE
    Interval.DAY -> IntervalType.DAY
    Interval.WEEK -> IntervalType.WEEK
    Interval.MONTH -> IntervalType.MONTH
    Interval.UNKNOWN -> throw IllegalStateException("Unexpected PharosIntervalType")
    Interval.DAILY_BY_HOUR -> throw IllegalStateException("Unexpected PharosIntervalType")
    else -> throw IllegalStateException("Unexpected PharosIntervalType")
}

fun IntervalType.isIntraday() = isIntradayChart()

/**
 * There is no else branch, so a new IntervalType constant fails compilation until it is placed
 * here; only DAY, WEEK and MONTH give false.
 */
fun IntervalType.isIntradayChart() = when (this) {
    IntervalType.TICK -> true
    IntervalType.ONE_MINUTE -> true
    IntervalType.THREE_MINUTES -> true
    IntervalType.FIVE_MINUTES -> true
    IntervalType.TEN_MINUTES -> true
    IntervalType.FIFTEEN_MINUTES -> true
    IntervalType.THIRTY_MINUTES -> true
    IntervalType.SIXTY_MINUTES -> true
    IntervalType.TWO_MINUTES -> true
    IntervalType.FOUR_MINUTES -> true
    IntervalType.DAY -> false
    IntervalType.WEEK -> false
    IntervalType.MONTH -> false
}

/**
 * Replaces mainIndicatorTypeList wholesale with the stored settings for chartMode whose indicator
 * is in availables, keeping the settings' order, so an empty availables clears the list. An
 * indicator with no Pharos pair throws during the conversion.
 */
fun ChartSetting.loadMainIndicator(chartMode: ChartMode, availables: List<IndicatorType>) {
    val settings = ChartIndicatorSetting.findSettings(chartMode, true)
    val mainIndicators = settings.filter { availables.contains(it.indicator) }
    mainIndicatorTypeList = mainIndicators.map { it.indicator.toIndicatorType() }
}

/**
 * Works like loadMainIndicator but uses the false lookup and writes subIndicatorTypeList.
 */
fun ChartSetting.loadSubIndicator(chartMode: ChartMode, availables: List<IndicatorType>) {
    val settings = ChartIndicatorSetting.findSettings(chartMode, false)
    val subIndicators = settings.filter { availables.contains(it.indicator) }
    subIndicatorTypeList = subIndicators.map { it.indicator.toIndicatorType() }
}

/**
 * The value goes through toMacaronInterval, so its fallbacks apply; TEN_MINUTES stores
 * FIVE_MINUTES.
 */
fun ChartSetting.setIntervalType(intervalType: IntervalType) { barType = intervalType.toMacaronInterval() }
fun CandleSeriesModel.setIntervalType(intervalType: IntervalType) { setInterval(intervalType.toMacaronInterval()) }
fun CandleSeriesModel.applyIntervalType(intervalType: IntervalType) = setIntervalType(intervalType)

/**
 * Each price passes through its toString text, so the BigDecimal holds the digits that text
 * prints. Text that toBigDecimal cannot parse throws NumberFormatException.
 */
fun Candle.toChartOHLC() = ChartComponent(
    open = open.toString().toBigDecimal(),
    high = high.toString().toBigDecimal(),
    low = low.toString().toBigDecimal(),
    close = close.toString().toBigDecimal()
)

/**
 * Returns the first element of the first pair whose second equals v. When no pair matches, first
 * throws NoSuchElementException instead of returning null.
 */
private infix fun <PHAROS_T, PROJ_T> Iterable<Pair<PHAROS_T, PROJ_T>>.findFirstBySecond(v: PROJ_T) = first { it.second == v }.first

private fun ChartType.findBarType() = barTypePairs findFirstBySecond this

private fun IndicatorType.findIndicatorType() = indicatorTypePairs findFirstBySecond this

/**
 * Types without an exact counterpart fall back to a finer interval. TWO_MINUTES, THREE_MINUTES and
 * FOUR_MINUTES use MINUTE, TEN_MINUTES uses FIVE_MINUTES, and SIXTY_MINUTES uses THIRTY_MINUTES.
 */
private fun IntervalType.toMacaronInterval() = when (this) {
    IntervalType.TICK -> Interval.TICK
    IntervalType.ONE_MINUTE -> Interval.MINUTE
    IntervalType.THREE_MINUTES -> Interval.MINUTE
    IntervalType.TWO_MINUTES -> Interval.MINUTE
    IntervalType.FOUR_MINUTES -> Interval.MINUTE
    IntervalType.FIVE_MINUTES -> Interval.FIVE_MINUTES
    IntervalType.TEN_MINUTES -> Interval.FIVE_MINUTES
    IntervalType.FIFTEEN_MINUTES -> Interval.FIFTEEN_MINUTES
    IntervalType.THIRTY_MINUTES -> Interval.THIRTY_MINUTES
    IntervalType.SIXTY_MINUTES -> Interval.THIRTY_MINUTES
    IntervalType.DAY -> Interval.DAY
    IntervalType.WEEK -> Interval.WEEK
    IntervalType.MONTH -> Interval.MONTH
}

/**
 * The same mappings for callers that name them through ChartMappings, with the receiver first.
 */
object ChartMappings {
    fun toIndicatorType(type: IndicatorType) = type.toIndicatorType()
    fun toBarPresentationType(type: ChartType) = type.toBarPresentationType()
    fun loadMainIndicator(setting: ChartSetting, chartMode: ChartMode, availables: List<IndicatorType>) = setting.loadMainIndicator(chartMode, availables)
    fun loadSubIndicator(setting: ChartSetting, chartMode: ChartMode, availables: List<IndicatorType>) = setting.loadSubIndicator(chartMode, availables)
    /**
     * These overloads are chosen by the first argument's type: the setting gets barType and the
     * model gets setInterval.
     */
    fun setIntervalType(setting: ChartSetting, intervalType: IntervalType) = setting.setIntervalType(intervalType)
    fun setIntervalType(model: CandleSeriesModel, intervalType: IntervalType) = model.setIntervalType(intervalType)
}
