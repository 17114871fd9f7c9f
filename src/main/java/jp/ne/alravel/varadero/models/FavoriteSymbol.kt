/*
 * Keeps favourite symbols in numbered groups of at most 50, each with a `sortOrder` inside its
 * group. Every write in the companion goes to `dao` and, on the path that completes, clears
 * `cache`. Membership checks read only `cache`. Listeners learn of changes through
 * `observeChanges`. `kodein` must be initialized before `dao` or `cache` is first touched.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.base.BaseFavoriteSymbol
import jp.ne.alravel.varadero.service.FavoriteSymbolCache
import org.kodein.di.generic.instance

data class FavoriteSymbol(
        override var groupId: Int,
        override var code: String,
        override var exchangeCode: String,
        override var sortOrder: Int
) : BaseFavoriteSymbol() {
    /**
     * Recomputed on each read and null while `symbolType` is unset. `symbolType` is not a
     * constructor parameter, so a copy or new instance carries it only if set separately.
     */
    val symbol: Symbol? get() = symbolType?.let { Symbol.createSymbol(it, code, exchangeCode, true) }

    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: FavoriteSymbolDao by kodein.instance()

        val cache: FavoriteSymbolCache by kodein.instance()

        /**
         * Every favourite built here is typed as `STOCK`.
         */
        private fun createSymbol(groupId: Int, stock: Stock, sortOrder: Int): FavoriteSymbol {
            return FavoriteSymbol(groupId, stock.code, stock.exchangeCode, sortOrder).apply {
                symbolType = SymbolType.STOCK
            }
        }

        /**
         * Returns false if the stock is already in the group, if the group is full, or if the
         * insert throws. The cache is cleared only after a successful insert.
         */
        fun addSymbol(groupId: Int, stock: Stock): Boolean {
            val favorites = getByGroupId(groupId)

            // Compares the computed `Symbol` of each favourite with the stock by equality, so
            // favourites without a `symbolType` never match.
            if (favorites.any { it.symbol == stock })
                return false
            // A group holds at most 50 symbols.
            if (favorites.size >= 50)
                return false

            // Takes the `sortOrder` of the last row the DAO returns, not the largest one. For
            // orders [1, 2, 3] the new row gets 4, and for an empty group it gets 1.
            val sortOrder = favorites.map { it.sortOrder }.lastOrNull() ?: 0
            val favoriteSymbol = createSymbol(groupId, stock, sortOrder + 1)

            try {
                dao.insert(favoriteSymbol)
            } catch (ignored: Exception) {
                return false
            }

            cache.clear()

            return true
        }

        fun containsSymbol(symbol: Symbol): Boolean {
            return cache.containsSymbol(symbol)
        }

        fun isCodeRegistered(symbol: Symbol): Boolean {
            return cache.containsSymbolCode(symbol)
        }

        /**
         * Inserts the list as given, without the duplicate or group-size checks of `addSymbol`. On
         * an exception it returns false and leaves the cache untouched.
         */
        fun addSymbols(favoriteSymbols: List<FavoriteSymbol>): Boolean {
            return try {
                dao.batchInsert(favoriteSymbols)

                cache.clear()

                true
            } catch (ignored: Exception) {
                false
            }
        }

        /**
         * Passes on the DAO's delete result and clears the cache even when that result is false.
         */
        fun removeFavorite(favoriteSymbol: FavoriteSymbol): Boolean {
            return try {
                val result = dao.delete(favoriteSymbol)

                cache.clear()

                result
            } catch (ignored: Exception) {
                false
            }
        }

        fun getByGroupId(groupId: Int): List<FavoriteSymbol> = dao.findByGroupId(groupId)

        /**
         * Adds stocks in list order with consecutive orders from `startSortOrder`, without
         * checking for duplicates. For example, with 48 stored and five stocks starting at 10,
         * only the first two are added, with orders 10 and 11. DAO exceptions are not caught here.
         */
        fun addStocks(groupId: Int, symbols: List<Stock>, startSortOrder: Int) {
            var sortOrder = startSortOrder
            val currentSize = getByGroupId(groupId).size
            var count = 0

            // Only as many stocks as still fit into the group are added.
            val favorites = symbols.takeWhile {
                // `takeWhile` stops at the first false, so every stock after the group fills is
                // skipped.
                if (currentSize + count >= 50)
                    return@takeWhile false

                count++

                true
            }.map { createSymbol(groupId, it, sortOrder++) }

            dao.batchInsert(favorites)

            cache.clear()
        }

        /**
         * Hands out the cache's version subject directly as an `Observable`.
         */
        fun observeChanges(): io.reactivex.Observable<Int> {
            return cache.versionSubject
        }

        /**
         * Exceptions from the batch update propagate, and the cache is then left uncleared.
         */
        fun updateAll(favoriteSymbols: List<FavoriteSymbol>) {
            dao.batchUpdate(favoriteSymbols)
            cache.clear()
        }
    }
}
