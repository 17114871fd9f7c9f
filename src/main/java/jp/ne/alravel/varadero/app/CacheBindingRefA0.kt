package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.u

/**
 * Same type argument as StatefulCacheListRefC and DefaultResponseCacheRefE.
 */
class CacheBindingRefA0 : u<MarginBalanceListConditionCache>()
