package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.core.rx.optionalValue

/**
 * Reads the current selected stock from its subject.
 */
private suspend fun StockDetailInfoPageFragment.selectedStockValue() = pageViewModel.selectedStockSubject.optionalValue
