/*
 * Captures the NewsSearchCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchCache
import org.kodein.di.TypeReference

class NewsSearchCacheToken : TypeReference<NewsSearchCache>()
