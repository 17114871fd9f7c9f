package simplex.laguna.core.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import simplex.laguna.core.utils.Logger

/**
 * Receives failures of coroutines started here that nobody caught. Logs them unless replaced.
 */
var uncaughtCoroutineErrorHandler: (Throwable) -> Unit = {
    Logger.logErrorTagged("Coroutine", "Uncaught error in coroutine", it)
}

private val reportingHandler = CoroutineExceptionHandler { _, e -> uncaughtCoroutineErrorHandler(e) }

private val silentHandler = CoroutineExceptionHandler { _, e ->
    Logger.logVerboseTagged("Coroutine", "Unhandled error in coroutine", e)
}

/**
 * Runs the block and logs, instead of rethrowing, any failure other than cancellation.
 */
private suspend fun CoroutineScope.runCatchingErrors(block: suspend CoroutineScope.() -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.logVerboseTagged("Coroutine", "Error in coroutine", e)
    }
}

/**
 * Launches the block in its own supervisor scope on the given context, so its failure cancels
 * no other coroutine.
 * @param start: False creates the job without starting it (start it with Job.start).
 * @param catchErrors: Catches and logs failures in the block instead of reporting them.
 */
fun launchWithSupervisorScope(
    context: CoroutineContext,
    start: Boolean = true,
    catchErrors: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job = CoroutineScope(SupervisorJob() + context + reportingHandler).launch(
    start = if (start) CoroutineStart.DEFAULT else CoroutineStart.LAZY
) {
    if (catchErrors) runCatchingErrors(block) else block()
}

/**
 * Launches the block on this context in its own supervisor scope.
 * @param parent: The job the new one belongs to; null makes it independent.
 */
fun CoroutineContext.launchWithSupervisorScope(
    parent: Job?,
    block: suspend CoroutineScope.() -> Unit
): Job = CoroutineScope(SupervisorJob(parent) + this + reportingHandler).launch(block = block)

/**
 * Launches the block on the main thread, independent of any other job.
 * @param immediate: Runs the block at once, up to its first suspension, when already on the main
 * thread instead of posting it.
 * @param catchErrors: Catches and logs failures in the block.
 * @param handleError: False drops uncaught failures (only logged verbosely) instead of reporting
 * them to [uncaughtCoroutineErrorHandler].
 */
fun launchInMainScope(
    immediate: Boolean = false,
    catchErrors: Boolean = false,
    handleError: Boolean = true,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val dispatcher = if (immediate) Dispatchers.Main.immediate else Dispatchers.Main
    val handler = if (handleError) reportingHandler else silentHandler
    return CoroutineScope(SupervisorJob() + dispatcher + handler).launch {
        if (catchErrors) runCatchingErrors(block) else block()
    }
}
