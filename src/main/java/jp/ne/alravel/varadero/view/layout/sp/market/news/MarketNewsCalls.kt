package jp.ne.alravel.varadero.view.layout.sp.market.news

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.views.list.ActionCellEvent
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

// Helpers of the market news screen, under the names its code uses.

/** The news title rows. */
internal val NewsListViewModel.bindingListViewModel: BindingListViewModel<NewsTitleModel>
    get() = getBindingListViewModel()

/** The search condition in force (empty until the first load). */
internal val NewsListViewModel.requestSubject: BehaviorSubject<RxOptional<NewsSearchCondition>>
    get() = getRequestSubject()

/** The row the event came from. */
internal val ActionCellEvent.model: DiffableItem get() = target

/** Sections (and so the empty-list message) follow [enabled] (see [BindingListAdapter.bindSectionsEnabled]). */
internal fun BindingListAdapter<*, *>.setSectionsEnabled(enabled: Observable<Boolean>) = bindSectionsEnabled(enabled)

/** True while the screen is not loading, so "no news" is not shown before the first answer. */
internal fun ApiMixinHost.sectionsEnabled(): Observable<Boolean> = loadingObservable().map { !it }
