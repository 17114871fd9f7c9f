/*
 * Non-strict checker on the Android release string: it passes once the release fully matches one
 * allowed regex, and fails if none do.
 */
package simplex.laguna.util.environment.versioncheck

import android.os.Build

internal class OsVersionChecker : VersionChecker("os", false) {
    override fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean {
        return if (compareVersion.version.isBlank()) {
            // an empty compare version never matches
            false
        } else {
            // Example: pattern "1[0-3]" matches release "12", so the non-strict checker records a
            // pass and stops checking further patterns.
            currentVersion.version.matches("^${compareVersion.version}$".toRegex())
        }
    }

    override fun createCurrentVersion(): VersionInfo {
        return VersionInfo(checkType, Build.VERSION.RELEASE)
    }
}
