package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StringToIntegerCache
import org.kodein.di.u

/**
 * StringToIntegerCache, the type StringToIntegerCacheFactory builds on each call.
 */
class CacheBindingRefT : u<StringToIntegerCache>()
