/*
 * Captures FcmHandlerService as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.fcm.FcmHandlerService

import org.kodein.di.TypeReference

class FcmHandlerServiceToken : TypeReference<FcmHandlerService>()
