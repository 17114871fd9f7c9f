/*
 * Logging interface with one method per level (error, warning, info and debug), each taking a tag,
 * a message and a Throwable.
 */
package simplex.laguna.core.utils;

public interface LoggerBackend {
   void logError(String tag, String message, Throwable throwable);

   void logWarning(String tag, String message, Throwable throwable);

   void logInfo(String tag, String message, Throwable throwable);

   void logDebug(String tag, String message, Throwable throwable);
}
