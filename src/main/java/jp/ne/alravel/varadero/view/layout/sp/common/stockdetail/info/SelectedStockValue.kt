package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

/**
 * Suspends until the current selected stock is read from its subject.
 */
private suspend fun StockDetailInfoPageFragment.selectedStockValue() = selectedStockSubject.source().currentValue()
