/*
 * Builds the chart's indicator set by filling the inherited mIndicators map, keyed by
 * IndicatorType, with one newly created indicator per type. Each indicator gets the same
 * ChartResources and this manager, so all of them draw with shared resources and belong to the
 * same chart. The ChartSetting argument is not read here; which indicators exist does not depend
 * on the setting passed in.
 */
package jp.ne.alravel.varadero.pharos

import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.indicator2.BollingerIndicator
import jp.co.alravel.pharos.indicator2.DiffIndicator
import jp.co.alravel.pharos.indicator2.DmiIndicator
import jp.co.alravel.pharos.indicator2.EmaIndicator
import jp.co.alravel.pharos.indicator2.EnvelopeIndicator
import jp.co.alravel.pharos.indicator2.HlBandsIndicator
import jp.co.alravel.pharos.indicator2.Hv2Indicator
import jp.co.alravel.pharos.indicator2.IchimokuIndicator
import jp.co.alravel.pharos.indicator2.MacdIndicator
import jp.co.alravel.pharos.indicator2.MarginBalanceIndicator
import jp.co.alravel.pharos.indicator2.PsychologicalLineIndicator
import jp.co.alravel.pharos.indicator2.RciIndicator
import jp.co.alravel.pharos.indicator2.RsiIndicator
import jp.co.alravel.pharos.indicator2.SpanModelIndicator
import jp.co.alravel.pharos.indicator2.StochasticsIndicator
import jp.co.alravel.pharos.indicator2.SuperBollingerBandsIndicator
import jp.co.alravel.pharos.indicator2.VolumeIndicator
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.varadero.pharos.movingaverage.MovingAverageIndicator
import simplex.macaron.chart.ChartResources

class IndicatorChart : ChartManager() {

    override fun createIndicators(chartResources: ChartResources, setting: ChartSetting) {
        // Clearing first makes each call rebuild the map from scratch instead of mixing earlier
        // instances with new ones. Every call creates fresh objects for all eighteen types, so any
        // state held by the previous indicators is dropped.
        mIndicators.clear()
        // Only the SMA slot uses the project's own MovingAverageIndicator. Every other type is
        // mapped to the indicator2 class whose name matches it.
        mIndicators[IndicatorType.SMA] = MovingAverageIndicator(chartResources, this)
        // Entries are assigned by key, so if a type were listed twice only the later instance
        // would stay in the map.
        mIndicators[IndicatorType.BOLLINGER_BANDS] = BollingerIndicator(chartResources, this)
        mIndicators[IndicatorType.ICHIMOKU] = IchimokuIndicator(chartResources, this)
        mIndicators[IndicatorType.EMA] = EmaIndicator(chartResources, this)
        mIndicators[IndicatorType.SUPER_BOLLINGER_BANDS] = SuperBollingerBandsIndicator(chartResources, this)
        mIndicators[IndicatorType.SPAN_MODEL] = SpanModelIndicator(chartResources, this)
        mIndicators[IndicatorType.HL_BANDS] = HlBandsIndicator(chartResources, this)
        mIndicators[IndicatorType.RSI] = RsiIndicator(chartResources, this)
        mIndicators[IndicatorType.MACD] = MacdIndicator(chartResources, this)
        mIndicators[IndicatorType.STOCHASTICS] = StochasticsIndicator(chartResources, this)
        mIndicators[IndicatorType.VOLUME] = VolumeIndicator(chartResources, this)
        mIndicators[IndicatorType.DMI] = DmiIndicator(chartResources, this)
        mIndicators[IndicatorType.RCI] = RciIndicator(chartResources, this)
        mIndicators[IndicatorType.PSYCHOLOGICAL_LINE] = PsychologicalLineIndicator(chartResources, this)
        mIndicators[IndicatorType.HV2] = Hv2Indicator(chartResources, this)
        mIndicators[IndicatorType.ENVELOPE] = EnvelopeIndicator(chartResources, this)
        mIndicators[IndicatorType.MARGIN_BALANCE] = MarginBalanceIndicator(chartResources, this)
        mIndicators[IndicatorType.DIFF] = DiffIndicator(chartResources, this)
    }
}
