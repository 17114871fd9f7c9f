/*
 * Captures the QuoteCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.QuoteCache
import org.kodein.di.TypeReference

class QuoteCacheToken : TypeReference<QuoteCache>()
