package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.ComparisonChartSubscriber
import org.kodein.di.bindings.k

internal object ComparisonChartSubscriberBinding : (k) -> ComparisonChartSubscriber {
    override fun invoke(receiver: k): ComparisonChartSubscriber {
        return ComparisonChartSubscriber(receiver.kodein)
    }
}
