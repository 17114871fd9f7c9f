package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

// Names the order and execution inquiry lists use for their shared parent and list view models.

/** The parent screen that hands its shared state to the order list (see [OrderExecutionHolder]). */
typealias InquiryOrderHolder = OrderExecutionHolder

/** The current search condition (see [ScrollableRequestViewModel.getRequestSubject]). */
internal val <Q : ScrollableRequest<R>, R : ScrollableResult, C : DiffableItem> ScrollableRequestViewModel<Q, R, C>.requestSubject: BehaviorSubject<RxOptional<Q>>
    get() = getRequestSubject()

/** Whether the search condition is kept in and read from the cache. */
internal val ScrollableRequestViewModel<*, *, *>.useCacheSubject: BehaviorSubject<Boolean>
    get() = getUseCacheSubject()

/** The rows shown in the list. */
internal val <Q : ScrollableRequest<R>, R : ScrollableResult, C : DiffableItem> ScrollableRequestViewModel<Q, R, C>.list: BindingListViewModel<C>
    get() = getBindingListViewModel()
