package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.enums.TradeType

/** The same as [isActualTrade], for callers that ask through a call. */
fun TradeType.isActualTrade(): Boolean = isActualTrade
