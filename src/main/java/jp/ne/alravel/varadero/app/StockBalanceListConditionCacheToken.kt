/*
 * Captures the StockBalanceListConditionCache type at runtime as a Kodein binding or lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListConditionCache
import org.kodein.di.TypeReference

class StockBalanceListConditionCacheToken : TypeReference<StockBalanceListConditionCache>()
