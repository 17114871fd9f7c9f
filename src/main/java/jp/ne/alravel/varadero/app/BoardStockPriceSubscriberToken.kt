/*
 * Captures the BoardStockPriceSubscriber type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import org.kodein.di.TypeReference

class BoardStockPriceSubscriberToken : TypeReference<BoardStockPriceSubscriber>()
