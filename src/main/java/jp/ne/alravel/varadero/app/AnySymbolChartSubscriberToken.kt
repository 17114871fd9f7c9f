/*
 * Captures the AnySymbolChartSubscriber type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import org.kodein.di.TypeReference

class AnySymbolChartSubscriberToken : TypeReference<AnySymbolChartSubscriber>()
