package jp.ne.alravel.varadero.view.layout.sp.home.stockbalance

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment

// Names the home stock tab uses for members of the embedded stock balance list.

/** The bag that ends the list's shown-time subscriptions: the tab's pause bag. */
internal val HomeStockBalanceFragment.pageState: CompositeDisposable get() = pauseDisposables

internal fun StockBalanceListFragment.applyPageState(disposable: CompositeDisposable) {
    customOnHideDisposable = disposable
}

/** Starts the list's shown-time subscriptions (see [StockBalanceListFragment.onShowFragment]). */
internal fun StockBalanceListFragment.refresh() = onShowFragment()
