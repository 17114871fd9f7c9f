package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import simplex.laguna.ui.extensions.applyBottomBorderThin
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.dto.ProjectSearchConditionDto
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import jp.ne.alravel.varadero.view.components.ToggleStateStore
import jp.ne.alravel.varadero.view.components.addListHeaderLabelRight
import jp.ne.alravel.varadero.view.components.layoutAccordionButton
import jp.ne.alravel.varadero.view.components.layoutBeforeLoginMaskWithImageAndAds
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListScrollableRequestViewModel
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryListViewModel
import jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.select.SegmentUI

// Layout pieces, list helpers and model names the margin balance list screen and its handlers use,
// built on what the framework, the list models and the mixins have.

// ---- list models

/** The list's row models. */
internal val <Rq : ScrollableRequest<Rs>, Rs : ScrollableResult, C : DiffableItem>
        ScrollableRequestViewModel<Rq, Rs, C>.bindingListViewModel: BindingListViewModel<C>
    get() = getBindingListViewModel()

/** The models of the tapped rows of type [M]. */
internal inline fun <reified M> ScrollableListViewModel<*, *, *>.modelSelectionEventPublisher(): Observable<M> =
    listModel.cellEvents.map { it.target }.ofType(M::class.java)

/** Opens the shortcut menu of the row whose shortcut icon was tapped. */
internal fun ScrollableListViewModel<*, *, *>.bindShortcutEvents(fragment: MarginBalanceListFragment, bag: CompositeDisposable) =
    jp.ne.alravel.varadero.view.components.bindShortcutEvents(listModel, fragment, bag)

/** Empties the list. */
internal fun ScrollableListViewModel<*, *, *>.clear() = listModel.clear()

/** Scrolls the list back to its first row. */
internal fun ScrollableListViewModel<*, *, *>.scrollToTop() = listModel.scrollToTop()

/** Shows the current rows again. */
internal fun BindingListViewModel<*>.invalidate() = (this as BindingListViewModel<DiffableItem>).setItems(items)

/** The sort picker of the individual list. */
internal val MarginBalanceListScrollableRequestViewModel.sortOrder get() = sortTypeSelect
internal val MarginBalanceListScrollableRequestViewModel.sortTypeSubject get() = sortTypeSelect

/** The sort picker of the summary list. */
internal val MarginBalanceSummaryListViewModel.sortOrder get() = sortSelect

/** The individual list's search condition, for the condition header. */
internal val MarginBalanceListScrollableRequestViewModel.conditionText: Observable<out RxOptional<ProjectSearchConditionDto>>
    get() = getRequestSubject()

/** The summary list's search condition, for the condition header. */
internal val MarginBalanceSummaryListViewModel.conditionText: Observable<out RxOptional<ProjectSearchConditionDto>>
    get() = getRequestSubject()

/** The summary list's current search condition. */
internal val MarginBalanceSummaryListViewModel.searchCondition: Observable<MarginBalanceSummarySearchCondition>
    get() = getRequestSubject().unwrap()

/** Sets the display option of the summary's current condition. */
internal fun MarginBalanceSummaryListViewModel.setSearchOption(option: MarginBalanceSummaryDisplayType) {
    getRequestSubject().value?.value?.searchOption = option
    saveDisplayType(option)
}

/** True when the summary shows other than the normal display option. */
internal val MarginBalanceSummarySearchCondition.isNarrowDown: Boolean
    get() = searchOption != null && searchOption != MarginBalanceSummaryDisplayType.NORMAL

/** The individual list's request model. */
internal val MarginBalanceListViewModel.cache get() = individualRequest

/** The summary list's request model, for the summary condition header. */
internal val MarginBalanceListViewModel.listViewModel get() = summaryRequest

/** The summary sort picker, for the sort header. */
internal val MarginBalanceSummaryListViewModel.title get() = sortSelect

// ---- screen state

internal fun LoginSessionHolder.isLogin(): Boolean = isLoggedIn

internal fun ValidationErrorHandler.dispatchCurrent(context: Context) = dispatchCurrent(context as? FragmentActivity)

internal fun ToggleStateStore.observableFor(key: String) = observeState(key)

internal fun ApiMixinHost.getRxSelection(tag: String): Observable<Boolean> = loadingObservable(tag)

internal fun ApiMixinHost.getRxLoading(tag: String): Observable<Boolean> = loadingObservable(tag)

/** Moves the header part [tag] to [height] (an accordion opening or closing). */
internal fun StickyHeaderMixin.updateFixedViewHeight(height: Int, tag: String) = changePreferredHeight(height, tag) {}

/** The same as [updateFixedViewHeight], running [completed] afterwards. */
internal fun StickyHeaderMixin.animateHeight(height: Int, key: String, completed: () -> Unit) =
    changePreferredHeight(height, key, completed)

internal fun StickyHeaderMixin.contentHeight(): Int = getToolbarHeight()

internal fun StickyHeaderMixin.topOffset(): Int = getTabBarHeight()

// ---- list views

// ---- layout pieces

/** A segmented control of [ui]'s options. */
internal fun <T> ViewManager.segmentView(ui: SegmentUI<T>): UiHostView<SegmentUI<T>> {
    val view = UiHostView(ViewBuilder.getContext(this), ui)
    view.getYogaNode().flattenAllowed = true
    ViewBuilder.addView(this, view)
    return view
}

/** A button in [rule]. */
internal fun ViewManager.button(rule: StyleRule? = null, init: Button.() -> Unit = {}): Button = lgButton(rule, init)

/** A small (xs) label in [rule]. */
internal fun ViewManager.labelXs(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    addLabelXsText(null, rule, init)

/** An empty right-aligned header label, keeping a header column's three lines. */
internal fun ViewManager.addRightLabelEmpty(): TextView = addListHeaderLabelRight("")

/** A thin border on the bottom edge (see [applyBottomBorderThin]). */
internal fun View.borderThin() = applyBottomBorderThin()

/** Runs [block] on a tap, shared with other taps of the same [key]. */
internal fun View.exclusiveOnTouch(key: String, block: View.() -> Unit) = exclusiveOnClick(key = key, block = block)

/** The accordion's open/close button, following the state of [key]. */
internal fun ViewManager.bindAccordionIndicator(store: ToggleStateStore, key: String): Disposable =
    layoutAccordionButton(store, key)

/**
 * The tappable condition row over a list: a filter mark and the condition's text (or the "none"
 * text); a tap runs [onTap].
 */
internal fun ViewManager.lgFormConditionPlaceholder(
    condition: () -> Observable<out RxOptional<ProjectSearchConditionDto>>,
    onTap: () -> Unit
): Disposable {
    val row = YogaLayout(ViewBuilder.getContext(this))
    row.getYogaNode().flattenAllowed = true
    row.mergeStyleWith {
        flexDirection = YogaFlexDirection.ROW
        alignItems = YogaAlign.CENTER
        height = it.dip(36)
        paddingHorizontal = it.dip(VNViewStyle.margin)
    }
    val text = row.addLabelText(null, styleOfAll(LabelStyle.default, LabelStyle.size7))
    row.exclusiveOnClick { onTap() }
    ViewBuilder.addView(this, row)
    return condition().mapOptional { it?.toConditionString(row.context)?.takeIf { s -> s.isNotEmpty() } }
        .map { it.value ?: row.context.getString(R.string.component_search_condition_none) }
        .subscribe(RxTextView.text(text))
}

/**
 * The mask over the screen while [contentVisible] is false: the image, [message] and [adsMessage]
 * with a link titled [linkTitleRes] that runs [linkAction]; a tap elsewhere on the mask runs
 * [loginAction]; [containerInit] sets up the mask's container (the sticky header's top padding).
 */
internal fun ViewManager.maskFormContainer(
    contentVisible: Observable<Boolean>,
    displayWidth: Int,
    maskDrawable: Int,
    message: String,
    adsMessage: String,
    linkTitleRes: Int,
    loginAction: () -> Unit,
    containerInit: (android.view.ViewGroup) -> Unit = {},
    linkAction: () -> Unit
): Disposable = layoutBeforeLoginMaskWithImageAndAds(contentVisible, displayWidth, maskDrawable, message, adsMessage,
    // The click listener takes the place of the mask's catch-all touch listener; the clickable mask still keeps the touches.
    linkTitleRes, { containerInit(this); setOnTouchListener(null); setOnClickListener { loginAction() } }) { linkAction() }

/** The most text lines (1 keeps a label on one line). */
internal var simplex.laguna.ui.style.MutableStyle.maxLines: Int?
    get() = maxLines()
    set(value) { setMaxLines(value) }

// ---- names the screens embedding the list use

/** The individual/summary display selection. */
val MarginBalanceListViewModel.displayTypeSelection get() = displayTypeSelect

/** The bag the list's shown-time subscriptions go to. */
fun MarginBalanceListFragment.setCustomOnHideDisposable(disposable: CompositeDisposable) {
    customOnHideDisposable = disposable
}

/** Starts the list's shown-time subscriptions (see [MarginBalanceListFragment.onShowFragment]). */
fun MarginBalanceListFragment.subscribeOnShow() = onShowFragment()
