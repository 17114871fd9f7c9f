package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.u

/**
 * DefaultResponseCache, built by DefaultResponseCacheFactory with six d calls.
 */
class CacheBindingRefR : u<DefaultResponseCache>()
