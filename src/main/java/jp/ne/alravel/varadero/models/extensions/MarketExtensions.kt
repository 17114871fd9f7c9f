package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.Market

//region Find
fun Market.Companion.find(limit: Int? = null): List<Market> = this.dao.findAll(limit)


//endregion
