package simplex.laguna.core.utils

import android.util.Log

/**
 * An Android logger that logs messages using the Android Log class.
 */
class AndroidLogger : LoggerBackend {
    /**
     * Verbose calls from Logger end here, so they never reach the Android log.
     */
    override fun logDebug(tag: String, msg: String, e: Throwable?) {
        // Debug messages are not written to the Android log.
    }

    override fun logInfo(tag: String, msg: String, e: Throwable?) {
        if (e != null) {
            Log.i(tag, msg, e)
        } else {
            Log.i(tag, msg)
        }
    }

    override fun logWarning(tag: String, msg: String, e: Throwable?) {
        // Warnings and errors pick the overload by whether an exception was given.
        if (e != null) {
            Log.w(tag, msg, e)
        } else {
            Log.w(tag, msg)
        }
    }

    override fun logError(tag: String, msg: String, e: Throwable?) {
        if (e != null) {
            Log.e(tag, msg, e)
        } else {
            Log.e(tag, msg)
        }
    }
}
