/*
 * Runs a list of Initializer items one after another inside a coroutine and reports state and
 * progress through a shared InitializeStateHolder. initialize marks the holder
 * INITIALIZE_RESERVED, starts doInitialize as an async job and stores that job in the holder.
 * doInitialize switches to INITIALIZING, starts progress with the summed item volumes and hands
 * each item to runInitializeItem. cancel resets the state and cancels the stored job, and
 * doInitialize clears the stored job when it finishes.
 */
package simplex.laguna.util.initializer

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.Logger

open class AppInitializer(val stateHolder : InitializeStateHolder = InitializeStateHolder()) {

    private var currentItem : Initializer? = null
    /**
     * Items run in list order, and each one must finish before the next starts.
     */
    val items : MutableList<Initializer> = ArrayList()

    companion object {
        private val TAG = AppInitializer::class.java.simpleName
    }

    fun cancel() {
        // When the holder does not report initializing, nothing is cancelled and the state is left
        // unchanged.
        if( stateHolder.isInitializing ) {
            Logger.logVerboseTagged(TAG, "cancel. current state:${stateHolder.stateSubject.someValue()}")
            try {
                stateHolder.setState(InitializeState.NOT_INITIALIZE)
                var job = stateHolder.initializeJob
                job?.cancel()
                stateHolder.initializeJob = null
            } catch(e:Exception) {
            }
        }
    }

    protected fun CoroutineScope.doInitialize(context: Initializable) : Deferred<Unit> {
        return async {
            Logger.logVerboseTagged(TAG, "doInitialize start. [${Thread.currentThread().name}]")
            // initialize sets INITIALIZE_RESERVED before starting this coroutine, so the normal
            // path gets past this check; it only stops a second run while one is already
            // INITIALIZING.
            if( stateHolder.stateSubject.someValue() == InitializeState.INITIALIZING ) {
                var state = stateHolder.stateSubject.someValue().toString()
                Logger.logVerboseTagged(TAG, "doInitialize skip. state:$state[${Thread.currentThread().name}]")
                return@async
            }
            stateHolder.setState(InitializeState.INITIALIZING)
            stateHolder.startProgress(getTotalVolume())
            var taskVolume = stateHolder.totalVolume
            Logger.logVerboseTagged(TAG, "doInitialize initializing. taskVolume:$taskVolume[${Thread.currentThread().name}]")
            supervisorScope {
                try {
                    for (init in items) {
                        runInitializeItem(this, init, context)
                    }
                    stateHolder.setState(InitializeState.INITIALIZED)
                } catch (e: Exception) {
                    Logger.logWarningTagged(TAG, "doInitialize fail.", e)
                    // On the JVM, coroutine cancellation throws
                    // java.util.concurrent.CancellationException, so a cancelled job ends as
                    // NOT_INITIALIZE and is not rethrown, while any other failure ends as
                    // INITIALIZE_ERROR and is rethrown to whoever awaits the Deferred.
                    if( e is InterruptedException || e is CancellationException) {
                        Logger.logErrorTagged(TAG, "doInitialize Canceled.")
                        stateHolder.setState(InitializeState.NOT_INITIALIZE)
                    } else {
                        Logger.logErrorTagged(TAG, "doInitialize Error.")
                        stateHolder.setState(InitializeState.INITIALIZE_ERROR)
                        throw e
                    }
                } finally {
                    // This runs on success, failure and cancellation, so a later initialize call
                    // starts a new job.
                    stateHolder.initializeJob = null
                }
            }
        }
    }

    fun CoroutineScope.initialize(context: Initializable) : Deferred<Unit>? {
        var job = stateHolder.initializeJob
        // A call made while a run is in progress returns the same Deferred instead of starting a
        // second run.
        if( stateHolder.isInitializing && job != null) {
            var state = stateHolder.stateSubject.someValue().toString()
            Logger.logVerboseTagged(TAG, "doInitialize skip. state:$state[${Thread.currentThread().name}]")
            return job
        }

        stateHolder.setState(InitializeState.INITIALIZE_RESERVED)
        Logger.logVerboseTagged(TAG, "execute. current state:${stateHolder.stateSubject.someValue()}")

        job = doInitialize(context)
        stateHolder.initializeJob = job
        return job
    }

    protected suspend fun runInitializeItem(coroutineScope:CoroutineScope, init: Initializer, context: Initializable) {
        // A bypassed item is skipped only while the context reports not initialized; once it does,
        // the item runs as usual.
        if (init.isBypassed && (!context.isInitialized())) {
            Logger.logVerboseTagged(TAG, "doInitialize skipped. (${init.toString()}[${Thread.currentThread().name}])")
            return
        }

        Logger.logVerboseTagged(TAG,"doInitialize start. (${init.toString()}[${Thread.currentThread().name}])")
        currentItem = init
        init.reset(context)

        val startTime = System.currentTimeMillis()
        with(coroutineScope) {
            supervisorScope {
                try {
                    // The item's work runs as a child coroutine and is awaited here, so
                    // reportCompletion is called only after run returns without throwing.
                    val task = async(this.coroutineContext) {
                        init.run(this, context)
                    }
                    task.await()
                    Logger.logVerboseTagged(TAG, "doInitialize item success.(${init.toString()}[${Thread.currentThread().name}])")
                    init.reportCompletion(context)
                } catch (e: Exception) {
                    Logger.logWarningTagged(TAG, "doInitialize item fail.(${init.toString()}[${Thread.currentThread().name}])", e)
                    throw e
                } finally {
                    val time = (System.currentTimeMillis() - startTime)
                    Logger.logVerboseTagged(TAG, "doInitialize item end. elapsed time:$time ms. (${init.toString()}[${Thread.currentThread().name}])")
                }
            }
        }
    }

    protected fun getTotalVolume() : Int {
        // Sums the volumes of every item, bypassed ones included; for example, volumes 3 and 5
        // give 8, and an empty list gives 0.
        var volume = 0
        for(item in items) {
            volume += item.totalVolume
        }
        return volume
    }
}
