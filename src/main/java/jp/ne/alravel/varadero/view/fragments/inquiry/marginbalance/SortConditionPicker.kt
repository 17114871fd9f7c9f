/*
 * Adds a sort picker whose selections feed the individual request's sortTypeSubject, with the
 * button built from STOCK_CODE_ASC.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.addSearchSortPicker

internal class SortConditionPicker(private val fragment: MarginBalanceListFragment) : (ViewManager) -> Unit {
    override fun invoke(v: ViewManager) {
        v.addSearchSortPicker(
            sortEvent = fragment.viewModel.individualRequest.sortTypeSubject,
            sortButtonProvider = SearchSortPickerButton.create(MarginBalanceListSortType.STOCK_CODE_ASC, null)
        ) {
            // The id is taken from getLgViewId("sortCondition") and set before showPicker, which
            // receives it together with the fragment and the ProjectSingleSelectFragment class.
            id = fragment.getLgViewId("sortCondition")
            showPicker(fragment, id, ProjectSingleSelectFragment::class.java)
        }
    }
}
