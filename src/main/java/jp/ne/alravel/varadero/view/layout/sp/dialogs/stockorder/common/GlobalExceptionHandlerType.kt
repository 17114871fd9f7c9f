/*
 * Kodein type token that captures the GlobalExceptionHandler generic type for dependency lookup.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import org.kodein.di.TypeReference

class GlobalExceptionHandlerType : TypeReference<GlobalExceptionHandler>()
