package simplex.laguna.core

import simplex.laguna.core.utils.Logger

/**
 * Logs the heap figures when the app runs out of memory.
 */
object MemoryDiagnostics {
    private var installed = false

    /**
     * Wraps the current default uncaught-exception handler: an OutOfMemoryError anywhere in the
     * cause chain is logged with the heap figures, then the error goes on to the previous handler.
     * Installing twice has no further effect.
     */
    fun installOomHandler() {
        if (installed) return
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (generateSequence(error) { it.cause }.any { it is OutOfMemoryError }) {
                Logger.logErrorTagged("MemoryDiagnostics", "OutOfMemoryError on ${thread.name}: ${heapSummary()}", error)
            }
            previous?.uncaughtException(thread, error)
        }
    }

    fun heapSummary(): String {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        return "used=${used / 1024}KB total=${runtime.totalMemory() / 1024}KB max=${runtime.maxMemory() / 1024}KB"
    }
}
