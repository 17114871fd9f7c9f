/*
 * Reacts to a reload flag. True refreshes the list through the view model in a coroutine; false
 * only re-renders the bound list.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import io.reactivex.functions.Consumer

/**
 * 再読み込み要否のフラグに応じて一覧を更新するリスナ
 */
internal class StockBalanceListRefreshObserver(
        private val fragment: StockBalanceListFragment
) : Consumer<Boolean> {
    override fun accept(isReloadable: Boolean) {
        if (isReloadable) {
            fragment.launch {
                fragment.vm.refresh(fragment.screenId)
            }
        } else {
            // This branch runs synchronously and fetches nothing.
            fragment.vm.bindingListViewModel.update()
        }
    }
}
