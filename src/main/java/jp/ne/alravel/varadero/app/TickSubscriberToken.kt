/*
 * Captures the TickSubscriber type as a Kodein key, visible only inside its module.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import org.kodein.di.TypeReference

internal class TickSubscriberToken : TypeReference<TickSubscriber>()
