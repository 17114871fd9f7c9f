/*
 * Function object used as a Kodein binding body that builds a MarketRankingSubscriber from the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.MarketRankingSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MarketRankingSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> MarketRankingSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): MarketRankingSubscriber {
        // Every call returns a newly constructed subscriber.
        return MarketRankingSubscriber(receiver.kodein)
    }
}
