package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import org.kodein.di.c

/**
 * Builds the view model from the kodein instance held by the argument.
 */
object StockDetailBenefitPageViewModelFactory : (c) -> StockDetailBenefitPageViewModel {

    override fun invoke(di: c): StockDetailBenefitPageViewModel {
        return StockDetailBenefitPageViewModel(di.kodein)
    }
}
