package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import org.kodein.di.bindings.k

internal object StockPriceSubscriberBinding : (k) -> StockPriceSubscriber {
    override fun invoke(receiver: k): StockPriceSubscriber {
        return StockPriceSubscriber(receiver.kodein)
    }
}
