/*
 * Holds the shared initialization status as Rx subjects: the lifecycle state, the summed volume of
 * finished initializers and the progress of the one running. startProgress resets both counters
 * and the last result and sets the total volume. progressFraction adds the two counters, debounces
 * the sum and divides it by whatever totalVolume is when each value arrives.
 */
package simplex.laguna.util.initializer

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.Logger

open class InitializeStateHolder {
    companion object {
        private val TAG = AppInitializer::class.java.simpleName
    }

    var initializeJob: Deferred<Unit>? = null

    val stateSubject:BehaviorSubject<InitializeState> = BehaviorSubject.createDefault<InitializeState>(InitializeState.NOT_INITIALIZE)
    val completedCount:BehaviorSubject<Int> = BehaviorSubject.createDefault<Int>(0)
    val currentProgress:BehaviorSubject<Int> = BehaviorSubject.createDefault<Int>(0)

    // Completed volume plus the progress of the running initializer
    private val throttledProgress:Observable<Int> = Observables.combineLatest(completedCount, currentProgress)
            .map { it.first + it.second }
            .debounce(10, TimeUnit.MILLISECONDS)

    /**
     * Defaults to 1 so the fraction has a nonzero divisor before startProgress; a volume of 0
     * passed there makes the float division yield Infinity or NaN.
     */
    var totalVolume:Int = 1
        private set

    /**
     * With completedCount 3, currentProgress 1 and totalVolume 8, this emits 4 / 8 = 0.5.
     */
    val progressFraction:Observable<Float> = throttledProgress
            .map { it.toFloat() / totalVolume }

    /**
     * Holds the priority of the initializer that last reported progress, and is empty after
     * startProgress.
     */
    val lastResult:BehaviorSubject<RxOptional<Int>> = BehaviorSubject.createDefault(RxOptional<Int>(null))

    fun setState(newState: InitializeState) {
        // The new state is emitted even when it equals the old one; only a real change is logged.
        stateSubject.someValue.let {
            stateSubject.onNext(newState)
            if (newState != it) {
                Logger.logInfoTagged(TAG, "changeState. state:$it -> $newState")
            }
        }
    }

    fun startProgress(volume: Int) {
        currentProgress.onNext(0)
        completedCount.onNext(0)
        totalVolume = volume
        lastResult.onNext(RxOptional<Int>(null))

    }

    val isInitialized get() = stateSubject.someValue == InitializeState.INITIALIZED

    val isInitializing get() = stateSubject.someValue.let { it == InitializeState.INITIALIZE_RESERVED || it == InitializeState.INITIALIZING }

    /**
     * INITIALIZED is accepted as well, so a finished run can be started again, while reserved or
     * running states block a new start.
     */
    val canInitialize get() = stateSubject.someValue.let { it== InitializeState.NOT_INITIALIZE || it == InitializeState.INITIALIZED || it == InitializeState.INITIALIZE_ERROR }
}
