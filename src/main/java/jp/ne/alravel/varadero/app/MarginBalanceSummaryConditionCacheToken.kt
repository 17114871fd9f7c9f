package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.u

class MarginBalanceSummaryConditionCacheToken : u<MarginBalanceSummaryConditionCache>()
