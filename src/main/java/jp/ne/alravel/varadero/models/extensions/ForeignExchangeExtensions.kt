package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.ForeignExchange

//region FindOne
fun ForeignExchange.Companion.findOne(
    code: String,
    exchangeCode: String
) = this.dao.findOne(
    code,
    exchangeCode
)


//endregion
