/*
 * Holds the saved search conditions as selectable rows, plus the single flag that both toggles
 * edit mode and checks every row. loadConditions reads all stored conditions, marks each row
 * enabled for the current login state and records a second read as the baseline; hasChanges
 * compares the current row order with that baseline. toggleSelectAll flips the flag, and a
 * subscription pushes the new mode into every row. reorderAndSave renumbers the rows in their
 * shown order and stores them.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved

import android.content.Context
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.StockSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.views.list.WrappedListViewModel

class SavedSearchListViewModel(context: Context, override val kodein: Kodein) : KodeinAware {

    /**
     * Its login state decides which rows loadConditions marks enabled.
     */
    val loginSessionHolder by instance<LoginSessionHolder>()

    @RxField
    val selectAllSubject = booleanSubject(false)

    val items = WrappedListViewModel<SelectableCondition>()

    init {
        // 戻り値は使用しない
        stringSubject()
    }

    /**
     * 全選択チェックを一覧の項目に反映させる
     */
    private fun applySelectAll() {
        // The mutated rows are assigned back so the list model receives them again.
        items.items = items.items.apply {
            forEach { it.checked = selectAllSubject.someValue() }
        }
    }

    /**
     * ロード時の検索条件一覧から並び順などが変更されているかチェック
     */
    fun hasChanges() = items.items.map { it.model } != originalConditions

    /**
     * 条件一覧をロード
     */
    fun loadConditions() {
        items.items = StockSearchConditionData.getAll().map {
            // A row whose condition is null is shown disabled.
            SelectableCondition(it, it.condition?.isEnabled(loginSessionHolder.isLoggedIn) ?: false)
                    .apply { enableEditMode = selectAllSubject.someValue() }
        }
        originalConditions = StockSearchConditionData.getAll()
        applySelectAll()
    }

    fun addHistory(searchCondition: IStockSearchCondition) {
        StockSearchHistory.saveConditionIfEnabled(searchCondition)
    }

    /**
     * 全選択チェックをトグルさせる
     */
    fun toggleSelectAll() {
        selectAllSubject.onNext(!selectAllSubject.someValue())
        applySelectAll()
    }

    /** 編集モード（並べ替え・名前変更）中か否か: the toolbar's edit button flips it (toggleSelectAll). 変更すると各行に反映される */
    val enableEditMode get() = selectAllSubject

    /** The list under the name the screen uses. */
    val list: WrappedListViewModel<SelectableCondition> get() = items

    fun load() = loadConditions()

    init {
        // Each row reads the mode from its model, so the rows are handed over again on a change.
        enableEditMode.distinctUntilChanged().subscribe { editMode ->
            items.items = items.items.apply { forEach { it.enableEditMode = editMode } }
        }
    }

    fun reorderAndSave() {
        val list = items.items.map { it.model }
        // Ids follow the shown order starting at 1, e.g. three rows get 1, 2 and 3.
        list.forEachIndexed { index, it -> it.searchConditionId = index + 1 }
        StockSearchConditionData.saveAll(list)
        // The saved list becomes the baseline, so hasChanges reports no change until the rows move
        // again.
        originalConditions = list
    }

    /**
     * 編集後の条件一覧と比較するために、元の検索条件一覧を保持しておく
     */
    private var originalConditions: List<StockSearchConditionData>? = null

}
