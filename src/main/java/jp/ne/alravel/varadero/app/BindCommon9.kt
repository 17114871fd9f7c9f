package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.fcm.FcmHandlerService
import org.kodein.di.bindings.k

/**
 * Each call constructs a new FcmHandlerService from receiver.kodein; nothing is cached here.
 */
internal object BindCommon9 : (k<*>) -> FcmHandlerService {
    override fun invoke(receiver: k<*>): FcmHandlerService = FcmHandlerService(receiver.kodein)
}
