/*
 * Opens the benefit-category multi-select for a MultiSelectHost: it gets a view id from the
 * scope's fragment and shows BenefitCategoriesFragment under that id.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import jp.ne.alravel.varadero.enums.BenefitCategoryType
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.select.MultiSelectHost

/**
 * 優待カテゴリのPicker
 */
internal class BenefitCategoriesPicker(val scope: LayoutFilterScope)
    : (MultiSelectHost<BenefitCategoryType>) -> Unit {
    override fun invoke(h: MultiSelectHost<BenefitCategoryType>) {
        // The id is stored on the host first, so show receives the same id the host now holds.
        h.id = scope.fragment.getLgViewId("benefitCategories")
        h.show(scope.fragment, h.id, BenefitCategoriesFragment::class.java)
    }
}
