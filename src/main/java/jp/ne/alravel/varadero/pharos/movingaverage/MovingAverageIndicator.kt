/*
 * Builds the chart legend for a simple moving average indicator with up to three lines, using
 * chart settings to decide which lines appear. createLegend reads the MA1 to MA3 enabled flags
 * through getSmaSettingValue, which looks them up in the chart manager's settings under the SMA
 * indicator type. For each enabled line, it adds that line's color and a label made from the color
 * entry's name and the value entry's length text.
 */
package jp.ne.alravel.varadero.pharos.movingaverage

import jp.co.alravel.pharos.ChartManager
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.indicator.IndicatorColor
import jp.co.alravel.pharos.indicator2.IndicatorLegend
import jp.co.alravel.pharos.indicator.IndicatorValue
import jp.co.alravel.pharos.indicator2.SmaIndicator
import simplex.macaron.chart.ChartResources

open class MovingAverageIndicator(resources: ChartResources, private val chartContext: ChartManager) : SmaIndicator(resources, chartContext) {

    /**
     * 設定値の取得.
     */
    private fun getSmaSettingValue(key: String): Int {
        return chartContext.setting.getTechnicalSettingValue(IndicatorType.SMA, key)
    }

    override fun createLegend(): IndicatorLegend {
        val legend = IndicatorLegend()
        legend.indicatorName = name

        var color: IndicatorColor
        // Any flag value above zero counts as enabled. A disabled line adds nothing, so the
        // legend's entries are packed together and no longer match the colors and values indices.
        if (getSmaSettingValue("MA1_ENABLED") > 0) {
            color = colors[0] as IndicatorColor
            legend.addColor(color.color)
            legend.addLineName((colors[0] as IndicatorColor).name + "(" + (values[0] as IndicatorValue).lengthText + ")")
        }
        if (getSmaSettingValue("MA2_ENABLED") > 0) {
            color = colors[1] as IndicatorColor
            legend.addColor(color.color)
            legend.addLineName((colors[1] as IndicatorColor).name + "(" + (values[1] as IndicatorValue).lengthText + ")")
        }
        if (getSmaSettingValue("MA3_ENABLED") > 0) {
            color = colors[2] as IndicatorColor
            legend.addColor(color.color)
            legend.addLineName((colors[2] as IndicatorColor).name + "(" + (values[2] as IndicatorValue).lengthText + ")")
        }
        return legend
    }
}
