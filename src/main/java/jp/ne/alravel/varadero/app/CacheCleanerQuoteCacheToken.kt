package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.QuoteCache
import org.kodein.di.TypeReference

/**
 * Empty subclass of TypeReference whose type argument is QuoteCache.
 */
class CacheCleanerQuoteCacheToken : TypeReference<QuoteCache>()
