/*
 * Gives empty default bodies for the started, resumed, paused, save-state, stopped and destroyed
 * callbacks, so an implementer overrides only what it needs; onActivityCreated still has no
 * default.
 */
package simplex.laguna.ui.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface LifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
