/*
 * Wraps one saved search condition as a list row with its enabled flag, edit-mode flag and check
 * state.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved

import jp.ne.alravel.varadero.models.StockSearchConditionData
import simplex.laguna.ui.views.list.EntityModel

/**
 * 保存済み検索条件一覧画面で一覧に表示するデータ
 *
 * 有効／無効の状態と、チェック状態を保持する
 */
class SelectableCondition(model: StockSearchConditionData, val enabled: Boolean) : EntityModel<StockSearchConditionData>(model) {
    /** 編集モード中か否か（一覧の編集モードに合わせて更新される） */
    var enableEditMode: Boolean = false

    /** The saved condition this row shows. */
    val conditionData: StockSearchConditionData get() = model
    /**
     * Same model as conditionData; isEnabled likewise repeats enabled, which is fixed at
     * construction.
     */
    val data: StockSearchConditionData get() = model
    val isEnabled: Boolean get() = enabled

    /** チェックされているか否か */
    var checked = false
}
