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
