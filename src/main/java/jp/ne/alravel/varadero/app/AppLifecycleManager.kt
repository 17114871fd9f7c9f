/*
 * Reports application lifecycle events through ApplicationLifecycleManager: resuming logs a
 * verbose line tagged with the class's simple name and the inherited state, while creation does
 * nothing.
 */
package jp.ne.alravel.varadero.app

import android.app.Activity
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.common.ApplicationLifecycleManager

class AppLifecycleManager(override val kodein: Kodein) : ApplicationLifecycleManager(), KodeinAware {
    companion object {
        val TAG : String = AppLifecycleManager::class.java.simpleName
    }

    /**
     * Read through the kodein delegate on first access, so a GlobalExceptionHandler binding must
     * exist by then.
     */
    private val globalExceptionHandler : GlobalExceptionHandler by instance()

    override fun onApplicationResuming(activity: Activity) {
        Logger.instance.logVerboseTagged(TAG, "onApplicationResumedImmediately currentState=$state")
    }

    override fun onApplicationCreated() {
    }
}
