package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import org.kodein.di.TypeReference

class StockPriceSubscriberToken : TypeReference<StockPriceSubscriber>()
