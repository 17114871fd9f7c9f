/*
 * Search history entry holding a condition as JSON, with a companion that lists, saves and clears
 * entries through a DAO obtained from a late-set Kodein container. Recording a new condition goes
 * through saveConditionIfEnabled, which honours the application setting.
 */
package jp.ne.alravel.varadero.models

import java.util.Date

import com.google.gson.Gson
import com.google.gson.annotations.Expose

import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.base.StockSearchHistoryTable
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.base.BaseStockSearchHistory
import jp.ne.alravel.varadero.models.extensions.find

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class StockSearchHistory(
        @Expose
        override var searchCondition: String) : BaseStockSearchHistory() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        /**
         * Resolved from kodein on first access, so kodein must be set before any companion method
         * is called.
         */
        val dao: StockSearchHistoryDao by kodein.instance()

        fun clear() {
            dao.deleteAll()
        }

        /**
         * Newest searches come first, ordered by searchDate descending.
         */
        fun getAll(): List<StockSearchHistory> = find(StockSearchHistoryTable.instance.searchDateColumn.toDescendingTerm())

        fun save(searchHistory: StockSearchHistory) {
            dao.upsert(searchHistory)
        }

        fun saveConditionIfEnabled(searchCondition: IStockSearchCondition) {
            // When history saving is turned off, the condition is silently dropped.
            if (!ApplicationProperty.isSaveSearchHistoryEnabled)
                return
            dao.updateBySearchCondition(searchCondition)
        }
    }

    @Expose
    override var searchDate: Date? = null

    @Expose
    override var searchType: StockSearchType? = null

    // Parsed from the JSON in searchCondition; null when there is no type or parsing fails.
    val condition: IStockSearchCondition? by lazy {
        // Lazy, so the parsed value stays as first read even if searchType changes later.
        val type = searchType ?: return@lazy null
        val gson = Gson()
        try {
            gson.fromJson(searchCondition, IStockSearchCondition.classOfSearchType(type))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Equality comes from the constructor property searchCondition alone, so the hash uses the
     * same field.
     */
    override fun hashCode(): Int = searchCondition.hashCode()

    override fun toString(): String = "StockSearchHistory(searchCondition=$searchCondition)"
}
