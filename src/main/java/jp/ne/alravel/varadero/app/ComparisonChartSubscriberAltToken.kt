/*
 * Captures ComparisonChartSubscriber as a Kodein type key, matching the type
 * ComparisonChartSubscriberToken captures.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.ComparisonChartSubscriber
import org.kodein.di.TypeReference

class ComparisonChartSubscriberAltToken : TypeReference<ComparisonChartSubscriber>()
