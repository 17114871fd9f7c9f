package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IStockSearchCache
import org.kodein.di.u

class StockSearchCacheToken : u<IStockSearchCache>()
