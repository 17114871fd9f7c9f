/*
 * Captures JsonObjectCache as a Kodein type key under the name JsonCacheToken.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonObjectCache
import org.kodein.di.TypeReference

class JsonCacheToken : TypeReference<JsonObjectCache>()
