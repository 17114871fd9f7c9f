/*
 * Reloads the list on swipe refresh by loading the next page in the caller's scope, with no
 * loading indicator shown.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import kotlinx.coroutines.CoroutineScope

/**
 * スワイプ更新時に呼び出される処理
 *
 * 受け取ったスコープ内で一覧の読み込みを行う
 */
internal class StockBalanceListRefreshHandler(private val fragment: StockBalanceListFragment) {
    suspend fun run(scope: CoroutineScope) =
        // 受け取ったスコープでコルーチンを起動し、一覧の読み込みを行う
        fragment.launchWithScope(scope, isShowLoading = false) {
            fragment.vm.loadNextPage(fragment.screenId)
        }
}
