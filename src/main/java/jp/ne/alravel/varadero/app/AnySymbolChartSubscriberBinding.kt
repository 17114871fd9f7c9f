/*
 * Function object used as a Kodein binding body that creates an AnySymbolChartSubscriber from the
 * container doing the resolving.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object AnySymbolChartSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> AnySymbolChartSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): AnySymbolChartSubscriber {
        // The subscriber receives the same container, so it can resolve its own dependencies
        // there.
        return AnySymbolChartSubscriber(receiver.kodein)
    }
}
