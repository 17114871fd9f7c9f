/*
 * Function object used as a Kodein binding body that builds a PriceBoardService from the resolving
 * container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardService
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PriceBoardServiceBinding : (NoArgSimpleBindingKodein<*>) -> PriceBoardService {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PriceBoardService {
        // Every call returns a newly constructed service.
        return PriceBoardService(receiver.kodein)
    }
}
