package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.FavoriteSymbol

//region FindOne
fun FavoriteSymbol.Companion.findOne(
    groupId: Int,
    code: String,
    exchangeCode: String
) = this.dao.findOne(
    groupId,
    code,
    exchangeCode
)


//endregion
//region Find
fun FavoriteSymbol.Companion.find(limit: Int? = null): List<FavoriteSymbol> = this.dao.findAll(limit)


//endregion

fun FavoriteSymbol.Companion.findAll() = find()

/** The group's symbols (see [FavoriteSymbol.Companion.getByGroupId]). */
fun FavoriteSymbol.Companion.fetchByGroupId(groupId: Int) = getByGroupId(groupId)

/** Removes one favourite (see [FavoriteSymbol.Companion.removeFavorite]). */
fun FavoriteSymbol.Companion.delete(favoriteSymbol: FavoriteSymbol) = removeFavorite(favoriteSymbol)

/** Removes every favourite in [favoriteSymbols]; true when each removal succeeded. */
fun FavoriteSymbol.Companion.deleteAll(favoriteSymbols: List<FavoriteSymbol>): Boolean =
    favoriteSymbols.map { removeFavorite(it) }.all { it }

/** Emits whenever the stored favourites change (see [FavoriteSymbol.Companion.observeChanges]). */
fun FavoriteSymbol.Companion.updateObservable() = observeChanges()
