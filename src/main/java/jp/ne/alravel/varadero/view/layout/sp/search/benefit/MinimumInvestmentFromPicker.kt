/*
 * Opens the single-select picker for the lower bound of the minimum investment amount. It assigns
 * the presenter a view id and shows ProjectSingleSelectFragment under it.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import java.math.BigDecimal
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.select.PickerButtonPresenter

/**
 * 最低投資金額(From)のPicker
 */
internal class MinimumInvestmentFromPicker(val scope: LayoutFilterScope)
    : (PickerButtonPresenter<BigDecimal>) -> Unit {
    override fun invoke(p: PickerButtonPresenter<BigDecimal>) {
        // The id is set on the presenter before showPicker, so both carry the same id.
        p.id = scope.fragment.getLgViewId("minimumInvestmentFrom")
        p.showPicker(scope.fragment, p.id, ProjectSingleSelectFragment::class.java)
    }
}
