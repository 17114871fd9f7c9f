package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import org.kodein.di.bindings.k

internal object AllPriceSubscriberBinding : (k) -> AllPriceSubscriber {
    override fun invoke(receiver: k): AllPriceSubscriber {
        return AllPriceSubscriber(receiver.kodein)
    }
}
