package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import org.kodein.di.bindings.k

internal object StockChartSubscriberBinding : (k) -> StockChartSubscriber {
    override fun invoke(receiver: k): StockChartSubscriber {
        return StockChartSubscriber(receiver.kodein)
    }
}
