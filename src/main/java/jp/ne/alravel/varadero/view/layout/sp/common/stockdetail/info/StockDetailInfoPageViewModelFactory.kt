package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import org.kodein.di.c

/**
 * Builds the view model from the kodein held by the given context.
 */
object StockDetailInfoPageViewModelFactory : (c) -> StockDetailInfoPageViewModel {
    override fun invoke(context: c): StockDetailInfoPageViewModel {
        return StockDetailInfoPageViewModel(context.kodein)
    }
}
