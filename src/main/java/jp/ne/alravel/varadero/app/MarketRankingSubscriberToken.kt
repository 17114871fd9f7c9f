/*
 * Captures the MarketRankingSubscriber type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.MarketRankingSubscriber
import org.kodein.di.TypeReference

class MarketRankingSubscriberToken : TypeReference<MarketRankingSubscriber>()
