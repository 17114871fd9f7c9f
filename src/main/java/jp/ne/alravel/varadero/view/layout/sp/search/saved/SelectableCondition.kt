package jp.ne.alravel.varadero.view.layout.sp.search.saved

import jp.ne.alravel.varadero.models.StockSearchConditionData
import simplex.laguna.ui.views.list.EntityModel

/**
 * 保存済み検索条件一覧画面で一覧に表示するデータ
 *
 * 有効／無効の状態と、チェック状態を保持する
 */
internal class SelectableCondition(model: StockSearchConditionData, val enabled: Boolean) : EntityModel<StockSearchConditionData>(model) {
    /** チェックされているか否か */
    var checked = false
}
