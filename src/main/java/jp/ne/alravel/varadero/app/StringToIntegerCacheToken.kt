/*
 * Captures the StringToIntegerCache type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StringToIntegerCache
import org.kodein.di.TypeReference

class StringToIntegerCacheToken : TypeReference<StringToIntegerCache>()
