/*
 * Captures the MarginBalanceSummaryConditionCache type at runtime as a Kodein binding or lookup
 * key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.TypeReference

class MarginBalanceSummaryConditionCacheToken : TypeReference<MarginBalanceSummaryConditionCache>()
