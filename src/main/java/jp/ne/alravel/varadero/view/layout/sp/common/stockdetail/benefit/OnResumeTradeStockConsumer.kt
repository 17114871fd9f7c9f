/*
 * For every value it receives, whatever the Boolean, asks the fragment's view model to refetch
 * trade stock, wrapped in the fragment's keyed loading helper.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.Consumer

class OnResumeTradeStockConsumer<T>(private val fragment: StockDetailBenefitPageFragment) :
    Consumer<Boolean> {
    override fun accept(it: Boolean) {
        fragment.withLoadingDeferred(key = "StockDetailBenefitPageFragment::tradeStockLoading") {
            fragment.viewModel.fetchTradeStock(false)
        }
    }
}
