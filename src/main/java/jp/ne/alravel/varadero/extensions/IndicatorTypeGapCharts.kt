package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.enums.IndicatorType

// The selectable indicator lists under the call forms the chart settings use.

fun selectableMainIndicators(type: IndicatorType.Companion): Array<IndicatorType> = type.selectableMainIndicators

fun selectableSubIndicators(type: IndicatorType.Companion): Array<IndicatorType> = type.selectableSubIndicators
