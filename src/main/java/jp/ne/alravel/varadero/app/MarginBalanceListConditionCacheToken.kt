package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.u

class MarginBalanceListConditionCacheToken : u<MarginBalanceListConditionCache>()
