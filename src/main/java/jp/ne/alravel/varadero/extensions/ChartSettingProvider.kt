/*
 * Supplies Pharos with a chart setting built from PharosConfig, showing only the indicators the
 * caller made available. The constructor maps the available types into Pharos indicator types
 * once. Each load call then builds a fresh ChartSetting and takes its main and sub indicators from
 * ChartIndicatorSetting for the configured chart mode. Index lookup and saving are not supported
 * and throw.
 */
package jp.ne.alravel.varadero.extensions

import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.store.ChartSettingStore
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.view.chart.PharosConfig

/**
 * Provide [ChartSetting] for Pharos
 *
 * @param availableIndicatorTypes 利用可能なインジケータ種別
 */
class ChartSettingProvider(private val config: PharosConfig, availableIndicatorTypes: List<jp.ne.alravel.varadero.enums.IndicatorType>) : ChartSettingStore {

    private val indicatorTypes: List<IndicatorType> = availableIndicatorTypes.map(ChartMappings::toIndicatorType)

    /**
     * 表示する[IndicatorType]の一覧を取得する
     *
     * @param isMain 主要チャートか
     * @return [IndicatorType]の一覧
     */
    private fun getVisibleIndicatorTypes(isMain: Boolean): List<IndicatorType> {
        // Keeps the order returned by findSettings and drops any indicator not in indicatorTypes,
        // so an unavailable one is never shown even when the mode lists it.
        return ChartIndicatorSetting
                .findSettings(config.chartMode, isMain)
                .map { it.indicator.let(ChartMappings::toIndicatorType) }
                .filter { indicatorTypes.contains(it) }
    }

    /**
     * インデックスを取得する（未対応のため常に例外を送出する）
     *
     * @param chartSetting チャート設定
     */
    override fun indexOf(chartSetting: ChartSetting): Int = throw UnsupportedOperationException()

    /**
     * 保存（未対応のため常に例外を送出する）
     *
     * @param chartSetting チャート設定
     */
    override fun save(chartSetting: ChartSetting) = throw UnsupportedOperationException()

    /**
     * グラフ設定
     */
    override fun load(): ChartSetting {
        return ChartSetting().apply {
            barPresentationType = ChartMappings.toBarPresentationType(config.chartType)
            showHSlider = false
            showVSlider = false
            showDataWindow = config.enableDataWindow
            showAllTechData = true
            fixYAxis = false
            sliderSnapValue = false
            // These config values are assigned after the false defaults above, so config decides
            // the final slider, snap and Y-axis flags.
            fixYAxis = config.enableFixYAxis
            sliderSnapValue = config.enableSnapSlider
            showHSlider = config.showLevelSlider
            showVSlider = config.showVerticalSlider
            mainIndicatorTypeList = getVisibleIndicatorTypes(true)
            subIndicatorTypeList = getVisibleIndicatorTypes(false)
            mainLabelLeftPadding = 10f
            subLabelLeftPadding = 10f
        }
    }
}
