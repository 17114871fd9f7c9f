/*
 * Binding function that creates an FcmHandlerService per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.fcm.FcmHandlerService
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FcmHandlerServiceBinding : (NoArgSimpleBindingKodein<*>) -> FcmHandlerService {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): FcmHandlerService = FcmHandlerService(receiver.kodein)
}
