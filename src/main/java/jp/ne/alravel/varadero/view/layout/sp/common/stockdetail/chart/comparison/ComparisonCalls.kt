package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.last
import jp.ne.alravel.varadero.service.StockPriceCache
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FieldViewModel
import jp.ne.alravel.varadero.view.components.startPolling

// Helpers of the comparison chart host, under the names its code uses.

/** The border rules start from a builder for [context]. */
internal object DefaultBorder {
    fun resolve(context: Context): BorderStyleBuilder = BorderStyle.builder(context)
}

internal val BorderStyle.Companion.default: DefaultBorder get() = DefaultBorder

internal fun BorderStyleBuilder.separatorColor(): BorderStyleBuilder = useBorderColor()

/** The checkbox's label text. */
internal val FieldViewModel.labelText get() = textSubject

/** Opens the modal route [path] with [param] (see [Router.showModal]). */
internal fun Router.navigate(
    path: String,
    param: Map<String, Any?>,
    style: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN
) = showModal(path, param, style)

internal fun PollingViewModel<*, *>.isImmediate(): Boolean = skipWait

/** Waits until the polling subscriber is ready for the next start. */
internal suspend fun PollingViewModel<*, *>.awaitNextPolling() = waitForSubscribe()

/** Starts polling [conditions]; without [immediate] it waits for the polling in progress. */
internal fun <K : Any, V : Any> PollingViewModel<K, V>.poll(conditions: List<K>, immediate: Boolean) = startPolling(conditions, immediate)

/** Tracks [polling] under the loading key [key] (see withSubscribePolling). */
internal fun ComparisonChartHostFragment.launchRequest(polling: Pair<Disposable, Deferred<Unit>>, key: String) =
    withSubscribePolling(polling, key)

/** Released when the fragment pauses: the restart triggers set up in onResume. */
internal val ComparisonChartHostFragment.disposables: CompositeDisposable get() = pauseDisposables

/**
 * The stock's last price, formatted for that stock; empty while there is no stock or no price.
 * The price is the quote price kept in the price cache, the one the order and board screens
 * show before their own polling answers.
 */
internal fun Observable<RxOptional<Stock>>.stockPriceFormat(): Observable<RxOptional<String>> {
    val price = mapOptional { stock: Stock? -> stock?.let { StockPrice.findPriceByStock(it, StockPriceCache.Type.QUOTE) } }
    return Observables.combineLatest(price.last, this) { lastPrice, stock ->
        RxOptional(lastPrice.value?.let { stock.value?.formatPrice(it) })
    }
}

// Sizes in pixels under the names the comparison header uses.
internal var MutableStyle.paddingHorizontalPx: Int?
    get() = paddingHorizontal
    set(value) { paddingHorizontal = value }
internal var MutableStyle.marginLeftPx: Int?
    get() = marginLeft
    set(value) { marginLeft = value }
internal var MutableStyle.flexBasisPx: Float?
    get() = flexBasis
    set(value) { flexBasis = value }
