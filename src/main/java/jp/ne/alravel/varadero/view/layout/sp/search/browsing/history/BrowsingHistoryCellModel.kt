/*
 * Row model for the browsing-history list; it adds nothing to StockListCellModel beyond its own
 * type.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.browsing.history

import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.symbolprice.StockListCellModel

class BrowsingHistoryCellModel(symbol: Stock, delayed: Boolean) : StockListCellModel(symbol, delayed)
