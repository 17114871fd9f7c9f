/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package simplex.laguna.core.utils;

public final class Clock {
   public static final long now() {
      return System.currentTimeMillis();
   }
}
