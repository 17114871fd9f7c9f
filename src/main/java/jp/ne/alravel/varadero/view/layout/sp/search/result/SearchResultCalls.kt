package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.style.ListStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.ActionCellEvent
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem
import android.view.ViewManager
import jp.ne.alravel.varadero.view.components.DialogComponentStyle
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.style.StyleRule

/** The save dialog's view model: the condition name and its validation. */
typealias SaveConditionDialogViewModel = ConditionNameViewModel

/**
 * A dialog panel (see [DialogComponentStyle.lgDialogContainer]): [style] is added to the outer
 * container's rule, [styleContent] to the inner panel's, and [init] builds the panel's content.
 */
internal fun ViewManager.dialogContainer(style: StyleRule?, styleContent: StyleRule?, init: ViewGroup.() -> Unit) =
    with(DialogComponentStyle) { lgDialogContainer(containerOuter = style, containerInner = styleContent, init = init) }

/** [Router.showModal] with the argument names the result screens use. */
internal fun Router.showModal(name: String, parameters: Any?, presentationStyle: ModalPresentationStyle) =
    showModal(name, parameters, presentationStyle, null)

// Fragment calls of the result screens, under the names they use.

internal fun BaseFragment.viewDisposeBag(): CompositeDisposable = destroyViewDisposables
internal fun BaseFragment.resumeDisposeBag(): CompositeDisposable = pauseDisposables

/** Keeps [viewModel]'s state subjects across state saves. */
internal fun BaseFragment.bindViewModel(viewModel: Any) = registerRxStateViewModel(viewModel)

/** Runs [block] with the loading overlay (see [BaseFragment.withLoading]). */
internal fun BaseFragment.launchTask(block: suspend CoroutineScope.() -> Unit) = withLoading(block = block)

/** Runs [block] in [scope], for pull-to-refresh and load-more (see [BaseFragment.withLoadingDeferred]). */
internal fun BaseFragment.runTask(scope: CoroutineScope, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    withLoadingDeferred(scope, showLoading, block = block)

internal fun <T> T.registerSearchResultSupport() where T : BaseFragment, T : SearchResultHolder =
    registerDialogActionForSearchResult()

/** Taps on the list's rows. */
internal fun BindingListViewModel<*>.selectionEvents(): Observable<ActionCellEvent> = cellEvents

/** The row model of a cell event. */
internal val ActionCellEvent.model: DiffableItem get() = target

/** The list's subscriptions end when [bag] is disposed. */
internal fun BindingRecyclerView<*>.attachDisposables(bag: CompositeDisposable) {
    bag.add(disposable)
}

internal fun BindingListAdapter<*, *>.setEmptyText(text: String) = setEmptyMessage(text)

/** Shows the load-more row while [state] says more pages can be read. */
internal fun BindingListAdapter<*, *>.bindLoadMoreState(state: Observable<Boolean>) {
    disposable.add(state.subscribe { viewModel.refreshing.onNext(it) })
}

/** Runs [block] when the list is scrolled to its load-more row. */
internal fun BindingListAdapter<*, *>.onLoadMore(block: suspend CoroutineScope.() -> Deferred<*>) =
    setTailRefresh { scope -> scope.block() }

/** Whether the last response says a next page exists. */
internal fun SearchResultFragment.loadMoreState(): Observable<Boolean> =
    vm.responseSubject.map { it.value?.hasNext() ?: false }

internal fun ViewStyle.fillParent(): StyleRule = fragmentContainer

internal fun ListStyle.HeaderLabel.labelRule(): StyleRule = rule()

/** The label rule of a boxed header text: the base text color. */
internal fun LabelStyle.boxRule(): StyleRule = default

internal fun <T> SearchSortPickerButton.Companion.create(): (Context) -> SearchSortPickerButton<T> = createFunc()
