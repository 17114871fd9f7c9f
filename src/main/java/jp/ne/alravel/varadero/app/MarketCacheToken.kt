package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarketCache
import org.kodein.di.u

class MarketCacheToken : u<MarketCache>()
