/*
 * Captures the OrderSearchConditionCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import org.kodein.di.TypeReference

class OrderSearchConditionCacheToken : TypeReference<OrderSearchConditionCache>()
