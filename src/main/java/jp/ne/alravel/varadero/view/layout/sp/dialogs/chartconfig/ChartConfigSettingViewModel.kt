/*
 * Holds the state behind the chart indicator configuration screen: one IndicatorChartConfig per
 * selectable interval for the chosen indicator, plus an interval selector that decides which of
 * them is active. applyIndicator must run first, because it builds the configs, loads their stored
 * parameters and sets the selector. After that, activeConfig emits the config that matches the
 * selected interval. syncActiveConfig pushes the active config's parameter state into the other
 * intervals' configs, reloadAll has every config write its parameters to settings, and
 * resetActiveConfig restores only the active config's initial values.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context

import io.reactivex.Observable

import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.configIntervalType

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * チャート画面のインジケータのコンフィグ画面のViewModel.
 */
class ChartConfigSettingViewModel(private val context: Context, override val kodein: Kodein) : KodeinAware {

    @field:RxField
    val intervalSelector = EnumSelectViewModel(INTERVAL_TYPES, labelPrefix = "config")

    var selectedIndicator: IndicatorType? = null
        private set

    var configs: List<IndicatorChartConfig> = emptyList()
        private set

    /**
     * Built lazily on first access. Each selector emission reads configs at that moment and yields
     * the first config whose supportsInterval accepts the interval. It yields an empty optional
     * when nothing is selected or no config matches. For example, MARGIN_BALANCE only has a WEEK
     * config, so selecting DAY gives an empty optional.
     */
    val activeConfig: Observable<RxOptional<IndicatorChartConfig>> by lazy {
        intervalSelector.selected.mapOptional { intervalType ->
            intervalType?.let { type ->
                configs.filter { it.supportsInterval(type) }.firstOrNull()
            }
        }
    }

    /**
     * Returns null only for MARGIN_BALANCE on a non-weekly interval. Indicator kinds listed in the
     * last branch throw instead of producing a config.
     */
    private fun createConfig(indicatorType: IndicatorType, intervalType: IntervalType): IndicatorChartConfig? {

        return when (indicatorType) {
            IndicatorType.MA -> MaConfig(context, kodein, intervalType)
            IndicatorType.ICHIMOKU -> IchimokuConfig(context, kodein, intervalType)
            IndicatorType.ENVELOPE -> EnvelopeChartIndicatorConfig(context, kodein, intervalType)
            IndicatorType.BOLLINGER -> BollingerChartConfig(context, kodein, intervalType)
            IndicatorType.DMI -> DmiConfig(context, kodein, intervalType)
            IndicatorType.MACD -> MacdConfig(context, kodein, intervalType)
            IndicatorType.RSI -> RsiConfig(context, kodein, intervalType)
            IndicatorType.SLOW_STOCHASTICS -> SlowStochasticsConfig(context, kodein, intervalType)
            IndicatorType.PSYCHOLOGICAL -> PsychologicalConfig(context, kodein, intervalType)
            IndicatorType.HV -> HvConfig(context, kodein, intervalType)

            IndicatorType.VOLUME -> VolumeConfig(context, kodein, intervalType)
            IndicatorType.MARGIN_BALANCE -> if (intervalType == IntervalType.WEEK) MarginBalanceConfig(context, kodein) else null
            IndicatorType.DIFF, IndicatorType.NON_MAIN, IndicatorType.NON_SUB, IndicatorType.UNDEFINED ->
                throw IllegalArgumentException("想定外のインジケータ種別です。")
        }
    }

    fun applyIndicator(indicatorType: IndicatorType, intervalType: IntervalType) {

        selectedIndicator = indicatorType
        // Builds one config per INTERVAL_TYPES entry, in that order, dropping the nulls.
        // loadParameters runs here again on top of the call each constructor already makes.
        configs = INTERVAL_TYPES
            .mapNotNull { createConfig(indicatorType, it) }
            .onEach { it.loadParameters() }
        // The selector is updated after configs is replaced, so the activeConfig mapping reads the
        // new list when it handles this selection.
        intervalSelector.updateSelected(intervalType.configIntervalType)
    }

    fun reloadAll() {
        // showParameters writes each item to settings through saveToSettings, so this persists
        // every interval's config, not only the active one.
        configs.forEach { it.showParameters() }
    }

    fun syncActiveConfig() {
        // Returns without effect when no config matches the selected interval or when no interval
        // is selected.
        val activeConfig = activeConfig.evaluateValue().value ?: return
        val selectedIntervalType = intervalSelector.selectedValue ?: return

        // Every config except the one for the selected interval copies the active config's
        // parameter states. onEach is used here only for its side effect.
        configs.filterNot { it.intervalType == selectedIntervalType }
            .onEach { it.copyParameterValues(activeConfig) }
    }

    fun resetActiveConfig() {

        // Only the active config is reverted to its initial values; the other configs keep their
        // current state.
        activeConfig.evaluateValue().value?.hideParameters()
    }

    companion object {
        /**
         * 設定画面で選択できる時間足.
         */
        private val INTERVAL_TYPES = arrayOf(
            IntervalType.TICK,
            IntervalType.ONE_MINUTE,
            IntervalType.DAY,
            IntervalType.WEEK,
            IntervalType.MONTH
        )
    }
}
