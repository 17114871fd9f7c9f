/*
 * Holds the chart display settings with their defaults: only the chart mode is required, and every
 * other flag can be set by name in Kotlin or through the Java overloads.
 */
package jp.ne.alravel.varadero.view.chart

import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.ChartType

/**
 * Open, so subclasses can replace single settings, as QuadruplePharosConfig does with a getter
 * that is read on every access.
 */
open class DefaultPharosConfig @JvmOverloads constructor(
    override val chartMode: ChartMode,
    override val enableScroll: Boolean = true,
    override val chartType: ChartType = ChartType.CANDLE,
    override val showPresentValueLine: Boolean = true,
    override val showLastCloseValueLine: Boolean = true,
    override val enableLevelSlider: Boolean = true,
    override val showLevelSlider: Boolean = false,
    override val enableVerticalSlider: Boolean = true,
    override val showVerticalSlider: Boolean = false,
    override val enableDataWindow: Boolean = true,
    override val enableFixYAxis: Boolean = false,
    override val enableCrossHairLine: Boolean = true,
    override val enableScale: Boolean = true,
    override val enableTouchEvent: Boolean = true,
    override val enableSnapSlider: Boolean = false,
) : PharosConfig {

    /**
     * Empty companion that gives the factory extension functions a receiver, such as
     * DefaultPharosConfig.detailConfig().
     */
    companion object
}
