package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import org.kodein.di.TypeReference

class TickSubscriberToken : TypeReference<TickSubscriber>()
