package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

/**
 * 何もしない suspend ラムダ
 */
internal val loadCacheTradingPowerInitialTime: suspend () -> Unit = {}
