package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.InquiryOrderExecutionSharedViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.OrderExecutionHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListAdapter

// Calls of the order inquiry list, under the names it uses.

/** The state the order and execution tabs share. */
internal val OrderExecutionHolder.sharedViewModel: InquiryOrderExecutionSharedViewModel get() = state

/** The rule of a container that fills its parent. */
internal val ViewStyle.fill: StyleRule get() = fragmentContainer

/** Binds the screen's loading state to a loading view's visibility until the view is destroyed. */
internal fun BaseFragment.bindLoading(): (Observer<Boolean>) -> Unit = { target ->
    loadingObservable().bindTo(target).addTo(destroyViewDisposables)
}

/** The screen's loading state, as the list's loading status. */
internal fun BaseFragment.loadingStatus(): Observable<Boolean> = loadingObservable()

/** While [loading] is true the list counts as refreshing (its tail refresh row hides). */
internal fun BindingListAdapter<*, *>.bindLoadingStatus(loading: Observable<Boolean>) {
    disposable.add(loading.subscribe { viewModel.refreshing.onNext(it) })
}

/** The subscriptions of this view end when [bag] is disposed. */
internal fun DisposeBagHolder.disposeWith(bag: CompositeDisposable) = addToComposite(bag)

/** The cancel confirmation parameters of [element] (see [InquiryOrderViewModel.confirmCancelOrder]). */
internal suspend fun InquiryOrderViewModel.confirmCancelOrderAsync(
    scope: CoroutineScope,
    stock: Stock,
    element: IQH62Element
): Deferred<StockOrderViewParam?> = confirmCancelOrder(scope, stock, element)
