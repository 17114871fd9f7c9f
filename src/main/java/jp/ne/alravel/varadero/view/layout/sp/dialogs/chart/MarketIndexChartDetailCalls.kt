package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.chart.detail.DetailChartViewModel
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.Deferred
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.detail.DrawLineEditUI
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import jp.ne.alravel.varadero.view.components.ChartComponent
import jp.ne.alravel.varadero.view.components.market.DelayType
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoUI
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.router.Router
import simplex.macaron.chart.ChartMode

// Helpers of the market index chart screen, under the names its code uses.

internal val MarketIndexChartDetailViewModel.detailChartViewModel: DetailChartViewModel get() = chartViewModel
internal val MarketIndexChartDetailViewModel.symbols: List<Symbol> get() = getSymbols()
internal val MarketIndexChartDetailViewModel.supportedIntervals: Array<IntervalType> get() = getSupportedIntervals()

/** The login state, current value first. */
internal val LoginSessionHolder.isLoginObservable: Observable<Boolean> get() = loginState
internal val LoginSessionHolder.isLogin: Boolean get() = isLoggedIn
/** Emits on each later login. */
internal val LoginSessionHolder.notifyLoginChanged: Observable<Boolean> get() = observeLogin()

/** Released when the fragment pauses: the subscriptions made in onResume. */
internal val MarketIndexChartDetailFragment.lifecycleDisposables: CompositeDisposable get() = pauseDisposables

/** With true, the next polling start does not wait for the one in progress. */
internal var PollingViewModel<*, *>.isImmediate: Boolean
    get() = skipWait
    set(value) { skipWait = value }

/** Waits until the polling subscriber is ready; false when it did not have to wait. */
internal suspend fun PollingViewModel<*, *>.waitForNextPolling(): Boolean = waitForSubscribe()

/** Starts polling [conditions] (see [PollingViewModel.startPolling]). */
internal fun <K : Any, V : Any> PollingViewModel<K, V>.pollingObservable(conditions: List<K>, immediate: Boolean) =
    startPolling(conditions, immediate)

/** Tracks [polling] under the loading key [key] (see withSubscribePolling). */
internal fun MarketIndexChartDetailFragment.subscribeApi(polling: Pair<Disposable, Deferred<Unit>>, key: String) =
    withSubscribePolling(polling, key)

/** Keeps [viewModel]'s state with the fragment's (see registerRxStateViewModel). */
internal fun MarketIndexChartDetailFragment.attachViewModel(viewModel: Any) = registerRxStateViewModel(viewModel)

/** A message from the string resources (see [ResourceMessages.formatMessage]). */
internal fun ResourceMessages.message(resId: Int, vararg args: String): String = formatMessage(resId, *args)

/** An OK/cancel alert whose result comes back under [callbackId] (see [Router.showAlert]). */
internal fun Router.showDialog(callbackId: String, message: String, cancelButtonTitle: String?) =
    showAlert(dialogId = callbackId, message = message, cancelButtonTitle = cancelButtonTitle)

/** Opens the modal route [path] with [param] (see [Router.showModal]). */
internal fun Router.open(path: String, param: Map<String, Any?>) = showModal(path, param)

// The draw-line edit mode of the detail chart.
internal fun DetailChartViewModel.startEdit() = chartModeSubject.onNext(ChartMode.EDIT)
internal fun DetailChartViewModel.endEdit() = chartModeSubject.onNext(ChartMode.NORMAL)
internal fun DetailChartViewModel.clear() = clearChart()
/** The OHLC values of the candle the cross hair points at. */
internal val DetailChartViewModel.focusedData get() = verticalPrice

// The edit panel's buttons.
internal fun DrawLineEditUI.onFinishClick(action: () -> Unit) = setCloseAction { action() }
internal fun DrawLineEditUI.onRemoveAllClick(action: () -> Unit) = setRemoveAllAction { action() }

/** The subjects a symbol info header shows. */
internal class MarketSymbolBindings(
    val symbol: BehaviorSubject<RxOptional<Symbol>>,
    val delayType: BehaviorSubject<DelayType>
)

internal val MarketSymbolInfoUI<*>.bindings get() = MarketSymbolBindings(vm.symbolSubject, vm.delayTypeSubject)

/** The subjects the OHLC header shows. */
internal class OhlcBindings(
    val symbol: BehaviorSubject<RxOptional<Symbol>>,
    val chartData: BehaviorSubject<RxOptional<ChartComponent>>
)

internal val ChartOHLCViewUI.bindings get() = OhlcBindings(vm.symbol, vm.chartOHLC)

/** The index or exchange rate the screen shows (see [MarketIndexChartDetailViewModel.getSymbolSubject]). */
internal val MarketIndexChartDetailViewModel.symbolSubject get() = getSymbolSubject()
