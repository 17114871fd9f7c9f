/*
 * Builds the page view model from the Kodein container wrapped by the given direct DKodein
 * instance.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import org.kodein.di.DKodein

object StockDetailBenefitPageViewModelFactory : (DKodein) -> StockDetailBenefitPageViewModel {

    override fun invoke(di: DKodein): StockDetailBenefitPageViewModel {
        return StockDetailBenefitPageViewModel(di.kodein)
    }
}
