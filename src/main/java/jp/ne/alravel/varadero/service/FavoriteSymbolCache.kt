/*
 * Keeps the favorite-symbol list from the loading base class and, on every load, rebuilds a map
 * from each favorite's symbol to the favorite. Both lookups call getOrLoad(null) first, so the map
 * is filled before it is read.
 */
package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.extensions.find
import simplex.laguna.util.cache.AbstractLoadingCache

class FavoriteSymbolCache : AbstractLoadingCache<List<FavoriteSymbol>>() {

    private val favoritesBySymbol = mutableMapOf<Symbol, FavoriteSymbol>()

    fun containsSymbol(symbol: Symbol): Boolean {
        // Loads the list, and so the map, before the first read.
        getOrLoad(null)
        return favoritesBySymbol.containsKey(symbol)
    }

    fun containsSymbolCode(symbol: Symbol): Boolean {
        getOrLoad(null)
        // Matches on code alone, so a symbol that differs from the stored one in other fields
        // still counts.
        return favoritesBySymbol.keys.any { it.code == symbol.code }
    }

    override fun loadValue(): List<FavoriteSymbol> {
        val list = FavoriteSymbol.find()
        // The map is rebuilt from scratch each load; favorites without a symbol are skipped, and
        // for duplicate symbols the last one wins.
        favoritesBySymbol.clear()
        list.forEach {
            val favoriteSymbol = it.symbol
            if (favoriteSymbol != null) {
                favoritesBySymbol[favoriteSymbol] = it
            }
        }
        return list
    }
}
