/*
 * Captures the MarginBalanceListConditionCache type at runtime as a Kodein binding or lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import org.kodein.di.TypeReference

class MarginBalanceListConditionCacheToken : TypeReference<MarginBalanceListConditionCache>()
