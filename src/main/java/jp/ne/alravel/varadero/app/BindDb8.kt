package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new PriceUnitDao from receiver.kodein; nothing is cached.
 */
internal object BindDb8 : (k<*>) -> PriceUnitDao {
    override fun invoke(receiver: k<*>): PriceUnitDao = PriceUnitDao(receiver.kodein)
}
