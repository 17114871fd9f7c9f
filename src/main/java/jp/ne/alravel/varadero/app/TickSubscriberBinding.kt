package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import org.kodein.di.bindings.k

internal object TickSubscriberBinding : (k) -> TickSubscriber {
    override fun invoke(receiver: k): TickSubscriber {
        return TickSubscriber(receiver.kodein)
    }
}
