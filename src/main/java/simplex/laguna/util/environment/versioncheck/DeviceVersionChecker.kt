/*
 * Strict checker on Build.MODEL: it fails only when the model equals a denied name, and otherwise
 * passes.
 */
package simplex.laguna.util.environment.versioncheck

import android.os.Build

internal class DeviceVersionChecker :
    VersionChecker("device", true) {
    override fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean {
        return if (compareVersion.version.isBlank()) {
            // an empty compare version always matches
            true
        } else {
            // Plain, case-sensitive string equality; the compare value is not treated as a
            // pattern.
            currentVersion.version != compareVersion.version
        }
    }

    override fun createCurrentVersion(): VersionInfo {
        return VersionInfo(checkType, Build.MODEL)
    }
}
