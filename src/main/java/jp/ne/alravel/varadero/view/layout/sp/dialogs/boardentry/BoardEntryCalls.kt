package jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry

import jp.ne.alravel.varadero.view.components.board.BoardUI
import simplex.laguna.ui.views.ObservableScrollView
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.board.BoardViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel

/**
 * The entry board: rows [padding] high, the price arrows offset by [paddingBottom], and entry
 * arrows on the board when [isFuture] (prices are picked for an order yet to be placed).
 */
internal fun BoardUI(padding: Int, paddingBottom: Int, isFuture: Boolean): BoardUI =
    BoardUI(height = padding, offsetHeight = paddingBottom, withEntryArrows = isFuture)

/** The board's scroll view; throws until the board's view is created. */
internal val BoardUI.scrollViewOrFail: ObservableScrollView
    get() = scrollView

/** The board's own view model (its price panels). */
internal val BoardUI.viewModel get() = vm

/** Shows the cached quote of the selected stock until polling answers. */
internal fun SingleStockPriceSubscribeViewModel.start() = emitQuotePrice()

/** Whether the next polling start waits for a run already in progress. */
internal fun SingleStockPriceSubscribeViewModel.setPolling(waitInProgress: Boolean) {
    skipWait = !waitInProgress
}

/** The stocks polled: the selected stock, if any. */
internal val SingleStockPriceSubscribeViewModel.subscribedKey: List<Stock>
    get() = stockList

/** Starts polling [keys] (see [SingleStockPriceSubscribeViewModel.pollingSubscribe]). */
internal fun SingleStockPriceSubscribeViewModel.subscribe(keys: List<Stock>, needToWaitInProgress: Boolean) =
    pollingSubscribe(keys, needToWaitInProgress)

// The board's three price panels: B the order price, G the trigger price, D the reserved price.
internal fun BoardViewModel.bPanelVm(): BoardViewModel.PriceInfo = primaryPriceInfo
internal fun BoardViewModel.gPanelVm(): BoardViewModel.PriceInfo = secondaryPriceInfo
internal fun BoardViewModel.dPanelVm(): BoardViewModel.PriceInfo = tertiaryPriceInfo

/** The price the panel points at on the board. */
internal fun BoardViewModel.PriceInfo.ask(): Observable<RxOptional<BigDecimal>> = quotePriceSubject

/** Writes each price the panel points at into [target]. */
internal fun Observable<RxOptional<BigDecimal>>.bind(target: BehaviorSubject<RxOptional<BigDecimal>>): Disposable =
    subscribe { target.onNext(it) }
