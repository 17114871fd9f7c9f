package simplex.laguna.application.mixin;

import kotlin.jvm.b.l;

/**
 * Immutable; all three fields are set once in the constructor.
 */
public final class ExceptionPolicy {
   private final boolean retryable;
   private final boolean silent;
   private final l<Exception, Boolean> errorFilter;

   public ExceptionPolicy(boolean retryable, boolean silent, l<? super Exception, Boolean> errorFilter) {
      this.retryable = retryable;
      this.silent = silent;
      // The cast only narrows the wildcard; the filter is still called with Exception values.
      this.errorFilter = (l<Exception, Boolean>) errorFilter;
   }

   public final boolean getRetryable() {
      return this.retryable;
   }

   public final boolean getSilent() {
      return this.silent;
   }

   public final l<Exception, Boolean> getErrorFilter() {
      return this.errorFilter;
   }
}
