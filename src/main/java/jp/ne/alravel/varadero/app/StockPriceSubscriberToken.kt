/*
 * Captures the StockPriceSubscriber type as a Kodein key, visible only inside its module.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import org.kodein.di.TypeReference

internal class StockPriceSubscriberToken : TypeReference<StockPriceSubscriber>()
