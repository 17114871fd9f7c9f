/*
 * Empty TypeReference subclass fixing MarginBalanceSummaryCache; third lookup in
 * DefaultResponseCacheFactory.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryCache
import org.kodein.di.TypeReference

class DefaultResponseCacheMarginBalanceSummaryCacheToken : TypeReference<MarginBalanceSummaryCache>()
