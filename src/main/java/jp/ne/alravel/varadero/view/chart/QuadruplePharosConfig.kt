package jp.ne.alravel.varadero.view.chart

import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.models.ApplicationProperty

internal class QuadruplePharosConfig(
    chartMode: ChartMode,
) : DefaultPharosConfig(
    chartMode = chartMode,
) {

    /**
     * Read on every access, so it follows the current split-chart last-close setting rather than a value fixed
     * at construction.
     */
    override val showLastCloseValueLine: Boolean
        get() = ApplicationProperty.chartLastCloseValueVisibleForSplit

    /**
     * Interactive overlays are off, and the other flags keep their defaults.
     */
    override val enableCrossHairLine: Boolean = false
    override val enableDataWindow: Boolean = false
    override val enableLevelSlider: Boolean = false
    override val enableVerticalSlider: Boolean = false
}
