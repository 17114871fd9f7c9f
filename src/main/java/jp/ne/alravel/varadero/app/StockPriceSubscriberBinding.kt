/*
 * Function object used as a Kodein binding body that builds a StockPriceSubscriber from the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockPriceSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> StockPriceSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockPriceSubscriber {
        // The container handed in is the one the subscriber gets for its own lookups.
        return StockPriceSubscriber(receiver.kodein)
    }
}
