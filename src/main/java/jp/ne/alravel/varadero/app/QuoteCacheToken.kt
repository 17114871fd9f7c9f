package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.QuoteCache
import org.kodein.di.u

class QuoteCacheToken : u<QuoteCache>()
