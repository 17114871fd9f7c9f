/*
 * Stores a user's favourite market indices, with their Gson-serialized type, code, exchange,
 * display order and visibility. Each index resolves its `Symbol` lazily through `fetchSymbol`. The
 * companion resolves `dao` and `cache` through `kodein`, which must be initialized before either
 * is first used. Both list getters run a fresh ordered query, attach symbols and drop rows that
 * get none. `saveAll` writes changes back and then empties the cache.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import jp.ne.alravel.varadero.dao.db.FavoriteMarketIndexDao
import jp.ne.alravel.varadero.dao.db.base.FavoriteMarketIndexTable
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.base.BaseFavoriteMarketIndex
import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache
import org.kodein.di.generic.instance

data class FavoriteMarketIndex(
        @Expose
        override var symbolType: SymbolType,
        @Expose
        override var code: String,
        @Expose
        override var exchangeCode: String
) : BaseFavoriteMarketIndex() {
    @Expose
    override var sortOrder: Int = 0

    @Expose
    override var initialSortOrder: Int = 0

    @Expose
    override var visible: Boolean = false

    override var symbol: Symbol? = null

    /**
     * Builds the symbol only while it is still null, so repeated calls reuse the first result. A
     * null result is retried on the next call.
     */
    fun fetchSymbol() {
        if (symbol == null) {
            symbol = Symbol.SymbolFactory.createSymbol(symbolType, code, exchangeCode)
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: FavoriteMarketIndexDao by kodein.instance()

        val cache: FavoriteMarketIndexCache by kodein.instance()

        val allIndices: List<FavoriteMarketIndex>
            get() {
                val builder = dao.queryBuilder()
                builder.orderByAsc(FavoriteMarketIndexTable.instance.sortOrderColumn.name)

                // Rows whose symbol stays null are removed, so the list can be shorter than the
                // table.
                return builder.fetchAll().map { index -> index.also { it.fetchSymbol() } }.filter { it.symbol != null }
            }

        val indicesByInitialOrder: List<FavoriteMarketIndex>
            get() {
                val builder = dao.queryBuilder()
                // Same query as `allIndices`, but ordered by `initialSortOrder` instead of the
                // user's current `sortOrder`.
                builder.orderByAsc(FavoriteMarketIndexTable.instance.initialSortOrderColumn.name)

                return builder.fetchAll().map { index -> index.also { it.fetchSymbol() } }.filter { it.symbol != null }
            }

        fun saveAll(list: List<FavoriteMarketIndex>) {
            dao.batchUpdate(list)
            // Runs after the batch update, so the cache holds no state from before the write.
            cache.clear()
        }
    }
}
