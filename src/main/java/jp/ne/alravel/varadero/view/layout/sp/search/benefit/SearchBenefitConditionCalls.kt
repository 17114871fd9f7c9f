package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.StockSearchBarUI
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.validation.ValidationErrorHandler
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
internal fun StockSearchHistory.Companion.save(searchCondition: IStockSearchCondition) = saveConditionIfEnabled(searchCondition)

// The view model's and the screen's members under the names the benefit screen uses.

internal val SearchBenefitConditionViewModel.hitCount: CountNumberViewModel get() = countNumber
internal fun SearchBenefitConditionViewModel.sync(condition: StockBenefitSearchCondition) = applyCondition(condition)
internal fun SearchBenefitConditionViewModel.bind(): Disposable = bindAutoSearch()
internal fun SearchBenefitConditionViewModel.validate(): Boolean = isValid()
internal fun SearchBenefitConditionViewModel.createCondition(): StockBenefitSearchCondition = takeSearchCondition()
internal fun SearchBenefitConditionViewModel.clear() = clearSelections()

internal val CountNumberViewModel.wrapped get() = input

/** The hit count as shown while it counts up, formatted without fraction digits. */
internal val CountNumberViewModel.displayValue: Observable<String> get() = output.numberFormat(0)

internal fun <T : Any> BehaviorSubject<RxOptional<T>>.onNext(value: T) = onNext(RxOptional(value))

/** Shows the validation errors over the activity [view] belongs to. */
internal fun ValidationErrorHandler.showErrors(view: View?) {
    var context = view?.context
    while (context is ContextWrapper && context !is FragmentActivity) context = context.baseContext
    dispatchCurrent(context as? FragmentActivity)
}

internal fun showLoginSnackbar(fragment: BaseFragment) = fragment.showLoginSnackbar()

internal fun FormComponentStyle.row(): StyleRule = container
internal fun ButtonStyle.rounded(): StyleRule = sizeMedium
internal fun LabelStyle.emphasis(): StyleRule = fontBold

/** Opens the stock search modal and shows the picked stock at [path]. */
internal fun StockSearchBarUI.initialize(fragment: SearchBenefitConditionFragment, modalId: String, path: String) =
    registerShowSearchFragmentForStockDetail(fragment, modalId, path)

internal fun jp.ne.alravel.varadero.view.style.VNViewStyle.getLockIconStyle(): StyleRule = lockIconStyle

/** A border builder (see [simplex.laguna.ui.style.BorderStyle.builder]). */
internal fun simplex.laguna.ui.style.BorderStyle.Companion.builderFor(context: android.content.Context): simplex.laguna.ui.style.BorderStyleBuilder = builder(context)
