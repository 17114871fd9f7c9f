package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import org.kodein.di.u

class OrderSearchConditionCacheToken : u<OrderSearchConditionCache>()
