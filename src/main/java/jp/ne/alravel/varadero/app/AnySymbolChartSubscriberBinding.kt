package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import org.kodein.di.bindings.k

internal object AnySymbolChartSubscriberBinding : (k) -> AnySymbolChartSubscriber {
    override fun invoke(receiver: k): AnySymbolChartSubscriber {
        return AnySymbolChartSubscriber(receiver.kodein)
    }
}
