/*
 * Applies a newly chosen sort type to the current search condition and reloads the list only when
 * the type actually changes.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalValue

/**
 * ソート種別の変更に伴い、リストを再描画するリスナ
 */
internal class StockBalanceListSortObserver(
        private val fragment: StockBalanceListFragment
) : Consumer<RxOptional<StockBalanceListSortType>> {
    override fun accept(optional: RxOptional<StockBalanceListSortType>) {
        val sortType = optional.value
        // This is the latest condition held by the request subject. It is null if none has been
        // set yet, and in that case nothing happens.
        val condition: StockBalanceListSearchCondition? = fragment.vm.getRequestSubject().optionalValue

        // 現在の検索条件のソート種別と異なる場合のみ更新する
        if (condition != null && condition.sortType != sortType) {
            // ソートの種別を設定
            condition.sortType = sortType

            // 検索条件が変更されたのでリストを置き換える
            fragment.launch {
                // The held condition was changed in place above, so the subject already carries
                // the new sort type before this update runs.
                fragment.vm.update(fragment.screenId, condition)
            }
        }
    }
}
