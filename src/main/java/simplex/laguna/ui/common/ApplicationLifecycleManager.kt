/*
 * Turns per-activity resume and pause callbacks into application-wide foreground and background
 * events by counting resumed activities. When the count falls to zero, the state becomes
 * PAUSE_RESERVED and onApplicationPausing runs at once. A main-scope job then waits delayMillis
 * before moving to PAUSED and calling onApplicationPaused. A resume cancels that job, so a switch
 * between activities, or a quick return within the delay, never reaches PAUSED. The callbacks and
 * the delayed job share state and activityCount.
 */
package simplex.laguna.ui.common

import android.app.Activity
import android.os.Bundle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import java.lang.ref.WeakReference

abstract class ApplicationLifecycleManager(val delayMillis: Long = 10000L) : LifecycleCallbacks {
    enum class ApplicationState {
        UNDEFINED,
        CREATED,
        RESUMED,
        PAUSE_RESERVED,
        PAUSED
    }

    /**
     * Count of activities resumed and not yet paused. A resume adds one and a pause takes one
     * away, so it stays right only while each resume is matched by a pause.
     */
    var activityCount = 0
        private set

    private var pendingJob: Job? = null

    /**
     * Held weakly so the activity is not kept alive. It is set on each resume and cleared only
     * when the activity being paused is the one stored.
     */
    private var currentActivity: WeakReference<Activity>? = null

    var state = ApplicationState.UNDEFINED

    protected fun cancelPendingJob() {
        pendingJob?.let {
            it.cancel()
            pendingJob = null
        }
    }

    abstract fun onApplicationCreated()

    // PAUSE_RESERVED state, but not paused yet
    open fun onApplicationPausing(activity: Activity) {}

    open fun onApplicationPaused() {}

    open fun onApplicationResuming(activity: Activity) {}

    open fun onApplicationResumed() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only the first creation while the state is still UNDEFINED fires onApplicationCreated.
        // Later creations see another state and do nothing here.
        if (state == ApplicationState.UNDEFINED) {
            state = ApplicationState.CREATED
            onApplicationCreated()
        }
    }

    /**
     * From [LifecycleCallbacks]
     */
    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
    }

    /**
     * From [LifecycleCallbacks]
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        cancelPendingJob()
        activityCount--
        if (currentActivity?.get() == activity) {
            currentActivity = null
        }
        Logger.logVerboseTagged(
            logTag,
            "onActivityPaused: " +
                    "count=${activityCount}" +
                    " activity=${activity}"
        )
        if (activityCount == 0) {
            state = ApplicationState.PAUSE_RESERVED
            onApplicationPausing(activity)
            pendingJob = launchInMainScope(catchErrors = true) {
                delay(delayMillis)
                // The count is read again after the delay, and PAUSED is set only if it is still
                // zero.
                if (activityCount == 0) {

                    Logger.logVerboseTagged(
                        logTag,
                        "do onApplicationPaused: " +
                                "count=${activityCount}" +
                                " activity=${activity}"
                    )
                    state = ApplicationState.PAUSED
                    onApplicationPaused()
                }
            }
        }
    }

    /**
     * From [LifecycleCallbacks]
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        cancelPendingJob()
        activityCount++
        currentActivity = WeakReference(activity)
        Logger.logVerboseTagged(
            logTag,
            "onActivityResumed: " +
                    "count=${activityCount}" +
                    " activity=${activity}"
        )
        if (activityCount == 1) {
            val prev = state
            state = ApplicationState.RESUMED
            onApplicationResuming(activity)
            // Example with the default delay: activity A pauses at 0 ms (count goes from 1 to 0,
            // PAUSE_RESERVED, job scheduled) and activity B resumes at 300 ms. The job is
            // cancelled, the count becomes 1 and onApplicationResuming runs. onApplicationResumed
            // is skipped because PAUSED was never reached. After a full pause, both hooks run.
            if (prev != ApplicationState.PAUSE_RESERVED) {
                onApplicationResumed()
            }
        }
    }

    /**
     * From [LifecycleCallbacks]
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }

    /**
     * From [LifecycleCallbacks]
     */
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
    }

    companion object {
        private val logTag = ApplicationLifecycleManager::class.java.simpleName
    }
}
