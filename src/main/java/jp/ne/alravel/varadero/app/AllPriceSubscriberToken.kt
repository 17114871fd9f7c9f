/*
 * Captures the full AllPriceSubscriber type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import org.kodein.di.TypeReference

class AllPriceSubscriberToken : TypeReference<AllPriceSubscriber>()
