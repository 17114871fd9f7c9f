/*
 * Passes each optional chart component it receives into the chartOHLC subject of the hosted OHLC
 * view's view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.view.components.ChartComponent
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.UiHostView

internal class OhlcIndicatorConsumer<T>(private val uiHost: UiHostView<ChartOHLCViewUI>) : Consumer<RxOptional<ChartComponent>> {
    override fun accept(t: RxOptional<ChartComponent>?) {
        // The argument is asserted non-null, so a null value throws here instead of reaching the
        // subject.
        uiHost.ui.vm.chartOHLC.onNext(t!!)
    }
}
