package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.views.list.BindingListAdapter

// Calls of the execution inquiry list, under the names it uses.

/** The execution list's view model: conditions, cache and pages of executions. */
typealias InquiryExecutionViewModel = ExecutionSearchListViewModel

/** Passes every value to [observer] (see [bindTo]). */
internal fun <T : Any> Observable<T>.connectTo(observer: Observer<in T>): Disposable = bindTo(observer)

/** Runs [block] when the list is scrolled to its tail refresh row. */
internal fun BindingListAdapter<*, *>.bindTailRefresh(block: suspend (CoroutineScope) -> Deferred<*>) = setTailRefresh(block)
