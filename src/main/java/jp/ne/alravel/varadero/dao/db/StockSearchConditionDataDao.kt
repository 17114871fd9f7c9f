/*
 * Stores saved stock search conditions as JSON strings, each with a generated id, a name and a
 * search type, capped at ten rows. saveCondition first checks isFull, then serializes the
 * condition, takes its id from getNextId and inserts the row. refreshAll replaces the whole table
 * inside one transaction and afterwards runs VACUUM.
 */
package jp.ne.alravel.varadero.dao.db

import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseStockSearchConditionDataDao
import jp.ne.alravel.varadero.dao.db.base.StockSearchConditionDataTable
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockSearchConditionData
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.inTransaction

/**
 * Dao for 銘柄検索条件
 */
class StockSearchConditionDataDao(kodein: Kodein) : BaseStockSearchConditionDataDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * 次の検索条件IDを取得
     * @return 次の検索条件ID
     */
    fun getNextId(): Int {
        // The next id is the largest stored id plus one, or 1 when the table is empty; for
        // example, ids 1, 2 and 5 give 6, so gaps are not reused.
        return findFirst {
            orderByDesc(StockSearchConditionDataTable.instance.searchConditionIdColumn.name)
        }?.searchConditionId?.let {
            it + 1
        } ?: 1
    }

    /**
     * 検索条件を保存
     * @param searchConditionName 検索条件名
     * @param searchCondition 検索条件
     * @return 保存する場合、true 保存できなかったの場合false
     */
    fun saveCondition(searchConditionName: String,
                      searchCondition: IStockSearchCondition): Boolean {
        if (isFull()) {
            return false
        }

        val jsonString = searchCondition.toJsonString()
        // When toJsonString yields null, nothing is inserted and the method returns false.
        if (jsonString != null) {
            val bean = StockSearchConditionData(getNextId())
            bean.searchType = searchCondition.searchType
            bean.searchCondition = jsonString
            bean.searchConditionName = searchConditionName
            val result = insert(bean)
            // A result of -1 from insert is taken as failure; any other value is reported as a
            // successful save.
            return result.toInt() != -1
        }

        return false
    }

    /**
     * 検索は指定件数を超えたかどうか
     * @return 検索が指定件数超えの場合、true そうではない場合false
     */
    fun isFull(): Boolean {
        // Ten or more rows count as full, so saveCondition refuses an eleventh condition.
        return count() >= 10
    }

    /**
     * 一括クリアして、改めて　全部データを保存
     *
     * @param beanList 検索条件一覧
     */
    fun refreshAll(beanList: List<StockSearchConditionData>) {
        db.inTransaction {
            db.delete(tableName, null, null)
            beanList.forEach { insert(it) }
        }
        // VACUUM runs after the transaction block because SQLite cannot vacuum inside a
        // transaction. It rebuilds the database file to reclaim the space freed by the delete.
        db.execSQL("VACUUM")
    }

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<StockSearchConditionData> = findAllSorted(orderings, limit)
}
