package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import jp.ne.alravel.varadero.errors.GeneralErrorHandler

/**
 * Declares no members of its own. All behaviour comes from TypeReference with GeneralErrorHandler.
 */
class GeneralErrorHandlerToken : TypeReference<GeneralErrorHandler>()
