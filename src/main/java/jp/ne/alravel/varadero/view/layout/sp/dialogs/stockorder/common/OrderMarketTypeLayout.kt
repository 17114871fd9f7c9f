/*
 * Lays out the order-market-type row: a single-select item bound to the fragment's
 * marketTypeSelect, holding a small picker button that opens a selection fragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.addSelectPicker

/**
 * 注文市場区分
 */
class OrderMarketTypeLayout(
        private val fragment: StockOrderEntryFragment<*>
) : (YogaLayout) -> Unit {
    override fun invoke(yoga: YogaLayout) {
        // The same marketTypeSelect drives both the row and the picker inside it.
        with(fragment) { yoga.layoutWithSingleSelectItem(fragment.vm.marketTypeSelect) {
            addSelectPicker(fragment.vm.marketTypeSelect, buttonFactory = ::createSmallPickerButton) {
                // A named view id is looked up through the fragment and is then passed to
                // showPicker.
                id = fragment.getLgViewId("orderMarketTypePicker")

                // Tapping the button shows ProjectSingleSelectFragment for choosing the market
                // type.
                showPicker(fragment, id, ProjectSingleSelectFragment::class.java)
            }
        } }
    }
}
