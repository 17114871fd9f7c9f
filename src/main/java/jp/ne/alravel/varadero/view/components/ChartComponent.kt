package jp.ne.alravel.varadero.view.components

import java.math.BigDecimal

/**
 * The four prices of one chart bar, as the OHLC price bar above a chart shows them; null where the
 * bar has no such price.
 */
data class ChartComponent(
    val open: BigDecimal?,
    val high: BigDecimal?,
    val low: BigDecimal?,
    val close: BigDecimal?
)
