package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.Country

//region Find
fun Country.Companion.find(limit: Int? = null): List<Country> = this.dao.findAll(limit)


//endregion
