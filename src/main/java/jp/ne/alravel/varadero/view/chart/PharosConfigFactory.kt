/*
 * Adds named factory functions on the DefaultPharosConfig companion, each returning a new preset
 * config instance; only the quadruple form needs a chart mode from the caller.
 */
package jp.ne.alravel.varadero.view.chart

import jp.ne.alravel.varadero.enums.ChartMode

fun DefaultPharosConfig.Companion.comparisonConfig(): PharosConfig {
    return ComparisonPharosConfig()
}

fun DefaultPharosConfig.Companion.detailConfig(): PharosConfig {
    return DetailPharosConfig()
}

fun DefaultPharosConfig.Companion.entryConfig(): PharosConfig {
    return EntryPharosConfig()
}

fun DefaultPharosConfig.Companion.summaryConfig(): PharosConfig {
    return SummaryPharosConfig()
}

fun DefaultPharosConfig.Companion.quadrupleConfig(
    chartMode: ChartMode,
): PharosConfig {
    return QuadruplePharosConfig(chartMode)
}
