package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.MarketRankingSubscriber
import org.kodein.di.bindings.k

internal object MarketRankingSubscriberBinding : (k) -> MarketRankingSubscriber {
    override fun invoke(receiver: k): MarketRankingSubscriber {
        return MarketRankingSubscriber(receiver.kodein)
    }
}
