/*
 * Function object used as a Kodein binding body; it builds a BoardStockPriceSubscriber with the
 * container that is resolving it.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object BoardStockPriceSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> BoardStockPriceSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): BoardStockPriceSubscriber {
        // Every call returns a newly constructed subscriber.
        return BoardStockPriceSubscriber(receiver.kodein)
    }
}
