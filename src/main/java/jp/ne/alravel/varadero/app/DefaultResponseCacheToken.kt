package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.u

class DefaultResponseCacheToken : u<DefaultResponseCache>()
