package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.Country

//region Find
fun Country.CountryCompanion.find(limit: Int? = null): List<Country> = this.dao.findAll(limit)


//endregion
