/*
 * Gives the device model and OS release strings from Build, and turns the keep-screen-on window
 * flag of an activity on or off.
 */
package simplex.laguna.util.environment

import android.app.Activity
import android.os.Build
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

object DeviceInfo {

    /**
     * 取得设备型号
     */
    val deviceModel: String
        get() { return Build.MODEL }

    /**
     * 取得操作系统版本
     */
    val osVersion: String
        get() { return Build.VERSION.RELEASE }

    /**
     * 设置是否保持屏幕常亮
     */
    fun setKeepScreenOn(keepScreenOn: Boolean, activity: Activity) {

        if (keepScreenOn) {
            // The safe call leaves the flags untouched when the activity has no window.
            activity.window?.addFlags(FLAG_KEEP_SCREEN_ON)
        }
        else {
            activity.window?.clearFlags(FLAG_KEEP_SCREEN_ON)
        }
    }
}
