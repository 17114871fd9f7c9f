package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.TradeType

// The selectable indicator lists under the call forms the indicator picker uses.

fun IndicatorType.Companion.selectableMainIndicators(): Array<IndicatorType> = selectableMainIndicators

fun IndicatorType.Companion.selectableSubIndicators(): Array<IndicatorType> = selectableSubIndicators

// The selectable indicator lists under the call forms the chart settings use (JVM names apart
// from the extension forms above).

@JvmName("selectableMainIndicatorsOf")
fun selectableMainIndicators(type: IndicatorType.Companion): Array<IndicatorType> = type.selectableMainIndicators

@JvmName("selectableSubIndicatorsOf")
fun selectableSubIndicators(type: IndicatorType.Companion): Array<IndicatorType> = type.selectableSubIndicators

/** The same as [isActualTrade], for callers that ask through a call. */
fun TradeType.isActualTrade(): Boolean = isActualTrade
