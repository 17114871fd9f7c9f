package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.u

/**
 * MarginBalanceListConditionCache, like DefaultResponseCacheRefE; third StatefulCacheListFactory
 * entry.
 */
class StatefulCacheListRefC : u<MarginBalanceListConditionCache>()
