/*
 * Captures StockChartSubscriber as a Kodein type key, the same type StockChartSubscriberToken
 * captures.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import org.kodein.di.TypeReference

class StockChartSubscriberAltToken : TypeReference<StockChartSubscriber>()
