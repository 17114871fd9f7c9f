package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListConditionCache
import org.kodein.di.u

class StockBalanceListConditionCacheToken : u<StockBalanceListConditionCache>()
