/*
 * Kodein binding body that builds a GwHttpDao from the resolving container and the gateway URL.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object GwHttpDaoBinding : (NoArgSimpleBindingKodein<*>) -> GwHttpDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): GwHttpDao {
        // ServerAddress.gatewayUrl is read each time the binding runs.
        return GwHttpDao(receiver.kodein, ServerAddress.gatewayUrl)
    }
}
