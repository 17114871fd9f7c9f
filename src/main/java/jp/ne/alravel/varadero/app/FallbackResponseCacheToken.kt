/*
 * Captures the FallbackResponseCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.TypeReference

class FallbackResponseCacheToken : TypeReference<FallbackResponseCache>()
