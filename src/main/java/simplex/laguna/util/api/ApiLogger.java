/*
 * Logging contract with info, warning and error levels, each taking a tag, a message and a
 * free-form options object.
 */
package simplex.laguna.util.api;

public interface ApiLogger {
    void logInfo(String tag, String message, Object options);

    void logError(String tag, String message, Exception exception, Object options);

    void logWarning(String tag, String message, Object options);
}
