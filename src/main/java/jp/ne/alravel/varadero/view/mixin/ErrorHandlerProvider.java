/*
 * Exposes an error handler as a Kotlin Function1 that takes an Exception and returns a Boolean.
 */
package jp.ne.alravel.varadero.view.mixin;

import kotlin.jvm.functions.Function1;

public interface ErrorHandlerProvider {
    Function1<Exception, Boolean> getErrorHandler();
}
