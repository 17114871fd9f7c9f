/*
 * Function object used as a Kodein binding body that builds a TickSubscriber from the resolving
 * container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object TickSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> TickSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): TickSubscriber {
        // Every call returns a newly constructed subscriber.
        return TickSubscriber(receiver.kodein)
    }
}
