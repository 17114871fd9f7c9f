/*
 * Tells whether the calling thread is the main thread, choosing the check by the device's SDK
 * level.
 */
package simplex.laguna.core.utils

import android.annotation.TargetApi
import android.os.Build
import android.os.Looper

/**
 * Utility class for checking if the current thread is the main thread.
 */
object MainThreadChecker {

    val instance: MainThreadChecker
        get() = this

    private fun isMainThreadLegacy(): Boolean {
        val thread = Thread.currentThread()
        val mainLooper = Looper.getMainLooper()
        return thread == mainLooper.thread
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isMainThreadModern(): Boolean {
        val mainLooper = Looper.getMainLooper()
        return mainLooper.isCurrentThread
    }

    fun isOnMainThread(): Boolean {
        // Looper.isCurrentThread exists only from API 23; older devices compare the current thread
        // with the main looper's thread.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isMainThreadModern()
        } else {
            isMainThreadLegacy()
        }
    }
}
