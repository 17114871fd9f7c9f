/*
 * Immutable holder for three settings fixed in the constructor: retryable and silent flags and a
 * filter from Exception to Boolean, each exposed through a getter.
 */
package simplex.laguna.application.mixin;

import kotlin.jvm.functions.Function1;

public final class ExceptionPolicy {
   private final boolean retryable;
   private final boolean silent;
   private final Function1<Exception, Boolean> errorFilter;

   public ExceptionPolicy(boolean retryable, boolean silent, Function1<? super Exception, Boolean> errorFilter) {
      this.retryable = retryable;
      this.silent = silent;
      // The cast drops the ? super wildcard so the field and getter can use Function1<Exception,
      // Boolean>. This holds because a function accepting any supertype of Exception also accepts
      // an Exception. No null check is made, so null is stored as given.
      this.errorFilter = (Function1<Exception, Boolean>) errorFilter;
   }

   public final boolean getRetryable() {
      return this.retryable;
   }

   public final boolean getSilent() {
      return this.silent;
   }

   public final Function1<Exception, Boolean> getErrorFilter() {
      return this.errorFilter;
   }
}
