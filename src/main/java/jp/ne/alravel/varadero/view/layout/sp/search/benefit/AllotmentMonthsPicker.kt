/*
 * Opens the allotment-month multi-select for a MultiSelectHost: it gets a view id from the scope's
 * fragment and shows RightAllotmentMonthsFragment under that id.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import jp.ne.alravel.varadero.enums.RightAllotmentMonthType
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.select.MultiSelectHost

/**
 * 権利確定月のPicker
 */
internal class AllotmentMonthsPicker(val scope: LayoutFilterScope)
    : (MultiSelectHost<RightAllotmentMonthType>) -> Unit {
    override fun invoke(h: MultiSelectHost<RightAllotmentMonthType>) {
        // The id is stored on the host first, so show receives the same id the host now holds.
        h.id = scope.fragment.getLgViewId("allotmentMonths")
        h.show(scope.fragment, h.id, RightAllotmentMonthsFragment::class.java)
    }
}
