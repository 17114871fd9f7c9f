/*
 * Builds the margin balance list's sort picker button, titled from the list view model, with a
 * view generator built around STOCK_CODE_ASC. When the change listener fires, it gives its
 * receiver a view ID derived from the fragment under the sortCondition key, then shows a
 * single-select picker fragment for that ID.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.lgPickerButton

internal fun MarginBalanceListFragment.sortConditionContent(): ViewManager.() -> Unit = {
    lgPickerButton(
        title = viewModel.listViewModel.title,
        viewGenerator = SearchSortPickerButton.generator(MarginBalanceListSortType.STOCK_CODE_ASC, null),
        onChangeListener = {
            // Set the ID of PickerButton
            id = this@sortConditionContent.getLgViewId("sortCondition")
            // Show Picker
            showPicker(this@sortConditionContent, id, ProjectSingleSelectFragment::class.java)
        }
    )
}
