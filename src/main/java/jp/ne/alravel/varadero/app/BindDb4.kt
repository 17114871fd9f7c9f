package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.CountryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new CountryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb4 : (k<*>) -> CountryDao {
    override fun invoke(receiver: k<*>): CountryDao = CountryDao(receiver.kodein)
}
