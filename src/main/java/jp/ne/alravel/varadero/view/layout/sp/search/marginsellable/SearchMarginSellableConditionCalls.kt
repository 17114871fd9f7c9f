/*
 * Each member gives the margin-sellable search condition screen a new name for one call. The calls
 * go to its view model, its fragment, the hit-count view model, form and border styles, the stock
 * search bar, and the search page and history models. State lives in the objects forwarded to, not
 * here. The view model's disposables property runs bindAutoSearch on every read, so each read
 * creates a separate binding. Read it once and add the result to a bag.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.marginsellable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import jp.ne.alravel.varadero.view.components.StockSearchBarUI
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.CountNumberViewModel
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.StockSearchPage

/** The total hit count of the search (see [StockSearchPage.getTotalCount]). */
internal val StockSearchPage.totalCount: Int get() = getTotalCount()

/** Records [searchCondition] in the search history when history is on. */
internal fun StockSearchHistory.Companion.saveCondition(searchCondition: IStockSearchCondition) =
    saveConditionIfEnabled(searchCondition)

// The fragment's and view model's members under the names the screen uses.

internal val SearchMarginSellableConditionViewModel.hitCount: CountNumberViewModel get() = countNumberViewModel
internal val SearchMarginSellableConditionViewModel.marginTypes: MarginTypeSelectViewModel get() = marginTypeSelectViewModel
/**
 * As a BehaviorSubject, this gives new subscribers the current switch value first, and onNext
 * replaces that value.
 */
internal val SearchMarginSellableConditionViewModel.inStockOnly: BehaviorSubject<Boolean> get() = inStockOnlyEnabled
/**
 * Each call runs recordAndGetCondition again, and the return type is whatever that call returns.
 */
internal fun SearchMarginSellableConditionViewModel.buildCondition() = recordAndGetCondition()
internal fun SearchMarginSellableConditionViewModel.clear() = clearSelections()

/** A new auto-search binding (see [SearchMarginSellableConditionViewModel.bindAutoSearch]). */
internal val SearchMarginSellableConditionViewModel.disposables: Disposable get() = bindAutoSearch()

/**
 * This is the fragment's pause bag. It shares the name disposables with the view model property
 * above; Kotlin chooses between them by receiver type.
 */
internal val SearchMarginSellableConditionFragment.disposables: CompositeDisposable get() = pauseDisposables
/**
 * The bag the fragment disposes when its view is destroyed.
 */
internal val SearchMarginSellableConditionFragment.viewDisposables: CompositeDisposable get() = destroyViewDisposables
/**
 * block runs through launchInMainScope with this fragment as the receiver.
 */
internal fun SearchMarginSellableConditionFragment.launchMain(block: suspend CoroutineScope.() -> Unit) = launchInMainScope(block = block)
/**
 * Null whenever the modal event mixin has no result deferred, so callers must null-check before
 * completing it.
 */
internal fun SearchMarginSellableConditionFragment.modalResultDeferred(): CompletableDeferred<Any?>? = modalEventMixin.resultDeferred

/**
 * This is input, the source side of the count view model; displayValue reads its output side.
 */
internal val CountNumberViewModel.value get() = input
/**
 * Callers pass a plain T, which is wrapped in RxOptional before emission; the T : Any bound keeps
 * null values out.
 */
internal fun <T : Any> BehaviorSubject<RxOptional<T>>.onNext(value: T) = onNext(RxOptional(value))

/**
 * filterRow and switchRow give two different container rules, while horizontalPadding returns an
 * Int spacing rather than a rule.
 */
internal fun FormComponentStyle.filterRow(): StyleRule = containerFree
internal fun FormComponentStyle.switchRow(): StyleRule = container
internal fun FormComponentStyle.horizontalPadding(): Int = innerSpacing

/**
 * attr is passed unchanged to withColor.
 */
internal fun BorderStyleBuilder.color(attr: Int): BorderStyleBuilder = withColor(attr)

/** Opens the stock search modal and shows the picked stock at [path] (see [StockSearchBarUI.registerShowSearchFragmentForStockDetail]). */
internal fun StockSearchBarUI.setup(fragment: SearchMarginSellableConditionFragment, modalId: String, path: String) =
    registerShowSearchFragmentForStockDetail(fragment, modalId, path)

/** The hit count as shown while it counts up, formatted without fraction digits. */
internal val CountNumberViewModel.displayValue: io.reactivex.Observable<String> get() = output.numberFormat(0)
