package jp.ne.alravel.varadero.view.layout.sp.market.index

import androidx.fragment.app.Fragment
import io.reactivex.Observable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.symbolprice.SymbolPriceModel
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.WrappedListViewModel

// Helpers of the market index screen, under the names its code uses.

/** The list of index and exchange-rate cells. */
internal val MarketIndexViewModel.list: WrappedListViewModel<SymbolPriceModel> get() = cells

/** Rebuilds the cells from the saved index settings and the login state (see [MarketIndexViewModel.refresh]). */
internal fun MarketIndexViewModel.updateSymbols() = refresh()

/** The symbols of the current cells, the ones polled for prices. */
internal fun MarketIndexViewModel.getSymbols(): List<Symbol> = symbols

/** Brings the list back to its first row. */
internal fun BindingListViewModel<*>.resetScroll() = scrollToTop()

/** The list dividers are inset by the page margin. */
internal val VNViewStyle.defaultInset: Int get() = margin

/** Ties the list to [fragment]'s lifecycle (see [BindingRecyclerView.bindLifecycle]). */
internal fun <T : DiffableItem, F> BindingRecyclerView<T>.attachTo(fragment: F) where F : Fragment, F : RxLifecycleHost =
    bindLifecycle(fragment)

/** Emits on each later login or logout: the listed indexes and their delay depend on it. */
internal val LoginSessionHolder.notifyLoginChanged: Observable<Boolean>
    get() = loginState.distinctUntilChanged().skip(1)

/** With true, the next polling start asks for prices at once instead of waiting for the running one. */
internal fun PollingViewModel<*, *>.requestImmediate(immediate: Boolean) {
    skipWait = immediate
}
