/*
 * Pushes each optional symbol it receives into the symbol subject of the hosted OHLC view's view
 * model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.UiHostView

internal class OhlcDataConsumer<T>(private val uiHost: UiHostView<ChartOHLCViewUI>) : Consumer<RxOptional<out Symbol>> {
    override fun accept(t: RxOptional<out Symbol>?) {
        // The cast turns the out-projected optional into the exact RxOptional<Symbol> type the
        // subject accepts.
        uiHost.ui.vm.symbol.onNext(t as RxOptional<Symbol>)
    }
}
