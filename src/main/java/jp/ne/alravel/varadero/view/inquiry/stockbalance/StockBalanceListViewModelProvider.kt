package jp.ne.alravel.varadero.view.inquiry.stockbalance

/**
 * 一覧のviewModelを生成するプロバイダ
 */
internal object StockBalanceListViewModelProvider : (org.kodein.di.c) -> StockBalanceListViewModel {
    /**
     * Every call builds a new view model; nothing is cached here.
     */
    override fun invoke(container: org.kodein.di.c): StockBalanceListViewModel {
        return StockBalanceListViewModel(container.kodein)
    }
}
