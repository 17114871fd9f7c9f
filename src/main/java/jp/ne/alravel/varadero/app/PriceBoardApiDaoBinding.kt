/*
 * Kodein binding body that builds a PriceBoardApiDao from the resolving container and the price
 * board URL.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardApiDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PriceBoardApiDaoBinding : (NoArgSimpleBindingKodein<*>) -> PriceBoardApiDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PriceBoardApiDao {
        // ServerAddress.priceBoardUrl is read each time the binding runs.
        return PriceBoardApiDao(receiver.kodein, ServerAddress.priceBoardUrl)
    }
}
