/*
 * Immutable list-cell model pairing a stock alert with a selection flag; flag changes yield new
 * instances, and equality compares the flag too.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListItem

class StockAlertSelectCellModel(stockAlert: StockAlert, val isSelected: Boolean = false) : StockAlertListItem(stockAlert) {

    fun withSelected(selected: Boolean): StockAlertSelectCellModel {
        // Reuses this instance when the flag already matches instead of allocating a copy.
        return if (selected == this.isSelected) this else StockAlertSelectCellModel(stockAlert, selected)
    }

    fun toggled(): StockAlertSelectCellModel {
        return StockAlertSelectCellModel(stockAlert, !isSelected)
    }

    override fun isEqualsToObject(other: Any): Boolean {
        val another = other as? StockAlertSelectCellModel
        // Equal only when the other is this type, the base check passes and both flags match.
        return another != null && super.isEqualsToObject(another) && isSelected == another.isSelected
    }
}
