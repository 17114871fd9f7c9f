package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.u

class FallbackResponseCacheToken : u<FallbackResponseCache>()
