/*
 * Builds a StockDetailInfoPageViewModel from a DKodein context by handing its kodein instance to
 * the constructor.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import org.kodein.di.DKodein

object StockDetailInfoPageViewModelFactory : (DKodein) -> StockDetailInfoPageViewModel {
    override fun invoke(context: DKodein): StockDetailInfoPageViewModel {
        return StockDetailInfoPageViewModel(context.kodein)
    }
}
