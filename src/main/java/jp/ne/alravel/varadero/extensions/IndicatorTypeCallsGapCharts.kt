package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.enums.IndicatorType

// The selectable indicator lists under the call forms the indicator picker uses.

fun IndicatorType.Companion.selectableMainIndicators(): Array<IndicatorType> = selectableMainIndicators

fun IndicatorType.Companion.selectableSubIndicators(): Array<IndicatorType> = selectableSubIndicators
