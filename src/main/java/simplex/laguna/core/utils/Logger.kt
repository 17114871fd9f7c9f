/*
 * Sends log calls to one AndroidLogger backend, and every method returns at once while enabled is
 * false. The untagged methods use the mutable tag property, which starts as "Laguna", while the
 * Tagged variants take a tag on each call.
 */
package simplex.laguna.core.utils

/**
 * Logger class for logging messages.
 */
object Logger {
    init {
        ObjectRegistry.register(this)
    }

    private val backend: LoggerBackend = AndroidLogger()

    var enabled = true

    /**
     * The shared logger, for callers that reach it through an instance.
     */
    val instance: Logger
        get() = this
    var tag = "Laguna"

    /**
     * Verbose output goes to logDebug, which the Android backend drops, so these calls write
     * nothing.
     */
    fun logVerboseTagged(tag: String, msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logDebug(tag, msg, e)
    }

    fun logVerbose(msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logDebug(tag, msg, e)
    }

    fun logInfoTagged(tag: String, msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logInfo(tag, msg, e)
    }

    fun logErrorTagged(tag: String, msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logError(tag, msg, e)
    }

    fun logWarningTagged(tag: String, msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logWarning(tag, msg, e)
    }

    fun logWarning(msg: String, e: Throwable? = null) {
        if (!enabled) return
        backend.logWarning(tag, msg, e)
    }
}
