/*
 * Kotlin function object used as a Kodein binding body; it builds an AllPriceSubscriber around the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object AllPriceSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> AllPriceSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): AllPriceSubscriber {
        // Each invoke constructs a new subscriber with the container passed in.
        return AllPriceSubscriber(receiver.kodein)
    }
}
