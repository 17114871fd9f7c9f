/*
 * Non-strict checker on the application version given at construction: it passes as soon as that
 * version is at least one of the compare versions.
 */
package simplex.laguna.util.environment.versioncheck

internal class ApplicationVersionChecker(private val appVersion: String) :
    VersionChecker("application", false) {
    override fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean {
        if (compareVersion.version.isBlank()) {
            // an empty compare version never matches
            return false
        }

        // Example: current "2.1" against "2.0.5" compares 2 with 2, then 1 with 0, so returns true
        // and the checker records a pass.
        return currentVersion.isAtLeast(compareVersion)
    }

    override fun createCurrentVersion(): VersionInfo {
        return VersionInfo(checkType, appVersion)
    }
}
