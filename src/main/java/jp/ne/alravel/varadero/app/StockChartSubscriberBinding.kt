/*
 * Function object used as a Kodein binding body that builds a StockChartSubscriber from the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockChartSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> StockChartSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockChartSubscriber {
        // The container handed in is the one the subscriber gets for its own lookups.
        return StockChartSubscriber(receiver.kodein)
    }
}
