/*
 * Function object used as a Kodein binding body that builds a ComparisonChartSubscriber from the
 * resolving container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.ComparisonChartSubscriber
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ComparisonChartSubscriberBinding : (NoArgSimpleBindingKodein<*>) -> ComparisonChartSubscriber {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ComparisonChartSubscriber {
        // The container handed in is the one the subscriber gets for its own lookups.
        return ComparisonChartSubscriber(receiver.kodein)
    }
}
