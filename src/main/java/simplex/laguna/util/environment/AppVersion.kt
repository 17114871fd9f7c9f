/*
 * Reads the app's versionName from the package manager and falls back to an empty string when none
 * is set.
 */
package simplex.laguna.util.environment

import android.content.Context

/**
 * 获取 APP 版本
 */
val Context.appVersion: String
    get() {

        return packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }
