/*
 * Wraps one stock balance detail and its selection flag as a list cell that the diffing list
 * matches by key and compares by reference.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import jp.ne.alravel.varadero.dto.StockBalanceDetail
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.style.with

/**
 * Cell表示用のModel
 * @property isSelected 選択状態
 */
class StockBalanceListCellModel(
        val balance: StockBalanceDetail,
        val isSelected: Boolean
) : DiffableItem {
    /**
     * Rows sharing a primary key are treated as the same item across list updates.
     */
    override val diffIdentifier: Any? = balance.primaryKey

    /**
     * オブジェクト参照のみで比較する
     *
     * diffIdentifierが一致して、オブジェクトが同じ場合は値が同じとみなす
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        // A freshly built model with equal field values still counts as changed, so recreating
        // models makes the cell redraw.
        return (this === o1)
    }
}
