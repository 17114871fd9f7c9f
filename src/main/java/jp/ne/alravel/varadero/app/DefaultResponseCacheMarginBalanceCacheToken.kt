/*
 * Empty TypeReference subclass fixing MarginBalanceCache; fourth lookup in
 * DefaultResponseCacheFactory.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceCache
import org.kodein.di.TypeReference

class DefaultResponseCacheMarginBalanceCacheToken : TypeReference<MarginBalanceCache>()
