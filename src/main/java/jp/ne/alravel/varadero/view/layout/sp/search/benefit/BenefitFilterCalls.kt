package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.SearchConditionTileButtonUI
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.select.MultiSelectCoordinator
import simplex.laguna.ui.views.select.MultiSelectFragment
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.SelectionItem
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost

// Names the benefit search's filter section ([LayoutFilterLambda]) and its category and month
// sheets use for members held under other names.

/** The filter section the pickers and the login guard belong to. */
internal typealias LayoutFilterScope = LayoutFilterLambda

internal fun SearchBenefitConditionViewModel.benefitCategories() = benefitCategoryPicker
internal fun SearchBenefitConditionViewModel.rightAllotmentMonths() = rightAllotmentMonthPicker
internal fun SearchBenefitConditionViewModel.minimumInvestment() = minimumInvestmentFromSelect
internal fun SearchBenefitConditionViewModel.minimumInvestmentLimit() = minimumInvestmentToSelect
internal fun SearchBenefitConditionViewModel.inStockOnly() = inStockOnlySubject

/** The screen's view subscriptions, disposed with the view. */
internal val SearchBenefitConditionFragment.disposables: CompositeDisposable get() = destroyViewDisposables

/** Shows [view] only while logged in; the change is not animated. */
internal fun SearchBenefitConditionFragment.showWhenLoggedIn(view: View, @Suppress("UNUSED_PARAMETER") animated: Boolean = true): Disposable =
    view.bindVisibilityForLoginState(true, true)

/** Shows [view] only while logged out; the change is not animated. */
internal fun SearchBenefitConditionFragment.showWhenLoggedOut(view: View, @Suppress("UNUSED_PARAMETER") animated: Boolean = true): Disposable =
    view.bindVisibilityForLoginState(true, false)

/** The default label text colour. */
internal val LabelStyle.textColorPrimary: StyleRule get() = textColor

// The sheets' title, toolbar and selection calls.

internal var MultiSelectFragment<*>.title: String?
    get() = title2
    set(value) { title2 = value }

internal fun MultiSelectFragment<*>.setTitle2(value: String?) { title2 = value }

/** Installs the fragment bound id mixin (see [useFragmentBoundIdMixin]). */
internal fun <T> T.registerFragmentBoundId() where T : LGFragment, T : FitLayoutMixin = useFragmentBoundIdMixin()

internal val ToolbarCustomizer.CustomizerHolder.instance: ToolbarCustomizer get() = customizer
internal fun ToolbarCustomizer.CustomizerHolder.get(): ToolbarCustomizer = customizer
internal fun ToolbarCustomizer.create(context: Context): Toolbar = createToolbar(context)
internal fun ToolbarCustomizer.bindTitle(toolbar: Toolbar, fragment: Fragment) = onFragmentPopped(toolbar, fragment)
internal fun ToolbarCustomizer.bindNavigation(toolbar: Toolbar, fragment: Fragment, owner: Fragment) =
    onFragmentSwitched(toolbar, fragment, owner)

internal val <T> MultiSelectCoordinator<T>.viewModel: MultiSelectViewModel<T> get() = selectViewModel
internal val <T> MultiSelectCoordinator<T>.model: MultiSelectViewModel<T> get() = selectViewModel

/** The items laid out so far, one per check box. */
internal val MultiSelectCoordinator<*>.selectedIndexes: MutableList<SelectionItem> get() = items
internal val MultiSelectCoordinator<*>.selectedList: MutableList<SelectionItem> get() = items

/** Starts following the laid out items' checks (see [MultiSelectCoordinator.subscribeToItems]). */
internal fun MultiSelectCoordinator<*>.refresh(): Disposable = subscribeToItems()
internal fun MultiSelectCoordinator<*>.bind(): Disposable = subscribeToItems()

/**
 * Hands the checks to the view model: the sheets' done button (see [UnsavedChangesHost.clearChanges]),
 * which the sheets use instead of the apply footer.
 */
internal fun MultiSelectCoordinator<*>.resetChanges() = pushSelectionToViewModel()

internal fun MultiSelectCoordinator<*>.reset() = pushSelectionToViewModel()
