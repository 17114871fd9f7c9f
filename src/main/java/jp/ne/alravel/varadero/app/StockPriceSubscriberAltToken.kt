package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. All behaviour comes from TypeReference with StockPriceSubscriber.
 */
internal class StockPriceSubscriberAltToken : TypeReference<StockPriceSubscriber>()
