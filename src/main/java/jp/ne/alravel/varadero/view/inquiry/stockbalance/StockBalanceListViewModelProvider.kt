/*
 * Kodein factory that builds the list view model from the container's kodein instance.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

/**
 * 一覧のviewModelを生成するプロバイダ
 */
internal object StockBalanceListViewModelProvider : (org.kodein.di.DKodein) -> StockBalanceListViewModel {
    override fun invoke(container: org.kodein.di.DKodein): StockBalanceListViewModel {
        return StockBalanceListViewModel(container.kodein)
    }
}
