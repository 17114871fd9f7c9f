/*
 * Saved stock search condition, keyed by id, whose companion reads and writes rows through a DAO
 * obtained from a late-set Kodein container. The condition is kept as a JSON string and decoded on
 * demand into the class chosen by its search type.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose

import jp.ne.alravel.varadero.dao.db.StockSearchConditionDataDao
import jp.ne.alravel.varadero.dao.db.base.StockSearchConditionDataTable
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.base.BaseStockSearchConditionData
import jp.ne.alravel.varadero.models.extensions.find

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class StockSearchConditionData(
        @Expose
        override var searchConditionId: Int) : BaseStockSearchConditionData() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        /**
         * Resolved from kodein on first access, so kodein must be initialized before any companion
         * method runs.
         */
        val dao: StockSearchConditionDataDao by kodein.instance()

        /**
         * Checks by id only; the other fields are not compared.
         */
        fun exists(stockSearchConditionData: StockSearchConditionData): Boolean = dao.findOne(stockSearchConditionData.searchConditionId) != null

        /**
         * Rows come back ordered by searchConditionId, ascending.
         */
        fun getAll(): List<StockSearchConditionData> = find(StockSearchConditionDataTable.instance.searchConditionIdColumn.toAscendingTerm())

        fun hasConditionNamed(searchConditionName: String, searchCondition: IStockSearchCondition): Boolean = dao.saveCondition(searchConditionName, searchCondition)

        fun hasRecords(): Boolean = dao.isFull()

        fun saveAll(beanList: List<StockSearchConditionData>) {
            dao.refreshAll(beanList)
        }

        fun update(stockSearchConditionData: StockSearchConditionData): Boolean = dao.update(stockSearchConditionData)
    }

    @Expose
    override var searchCondition: String? = null

    @Expose
    override var searchConditionName: String? = null

    @Expose
    override var searchType: StockSearchType? = null

    // Parsed from the JSON in searchCondition; null when there is no type or parsing fails.
    val condition: IStockSearchCondition? by lazy {
        // Being lazy, the value is fixed on first read; changing searchType or searchCondition
        // afterwards does not reparse it.
        val type = searchType ?: return@lazy null
        val gson = Gson()
        try {
            // The target class is chosen per search type, so the same JSON decodes differently
            // under different types.
            gson.fromJson(searchCondition, IStockSearchCondition.classOfSearchType(type))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Data class equality uses only the constructor property searchConditionId, so hashing by the
     * id keeps equal objects with equal hashes.
     */
    override fun hashCode(): Int = searchConditionId

    override fun toString(): String = "StockSearchConditionData(searchConditionId=$searchConditionId)"
}
