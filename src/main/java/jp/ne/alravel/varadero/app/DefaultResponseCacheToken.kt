/*
 * Captures the DefaultResponseCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.TypeReference

class DefaultResponseCacheToken : TypeReference<DefaultResponseCache>()
