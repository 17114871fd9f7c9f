/*
 * Models a country by its code alone and exposes a DAO that resolves lazily from a Kodein
 * container, which must be initialized before first use.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.CountryDao
import jp.ne.alravel.varadero.models.base.BaseCountry
import org.kodein.di.generic.instance

data class Country(

    override var code: String

): BaseCountry() {

    companion object {

        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: CountryDao by kodein.instance()

    }

}
