package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import org.kodein.di.bindings.k

internal object BoardStockPriceSubscriberBinding : (k) -> BoardStockPriceSubscriber {
    override fun invoke(receiver: k): BoardStockPriceSubscriber {
        return BoardStockPriceSubscriber(receiver.kodein)
    }
}
