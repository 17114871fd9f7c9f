package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonCache
import org.kodein.di.u

class JsonCacheToken : u<JsonCache>()
