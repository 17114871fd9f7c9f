/*
 * Empty TypeReference subclass fixing MarginBalanceListCache; second lookup in
 * DefaultResponseCacheFactory.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListCache
import org.kodein.di.TypeReference

class DefaultResponseCacheMarginBalanceListCacheToken : TypeReference<MarginBalanceListCache>()
