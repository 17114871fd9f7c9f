/*
 * Strict checker on the Android release string: it fails as soon as the release fully matches one
 * denied regex, and passes otherwise.
 */
package simplex.laguna.util.environment.versioncheck

import android.os.Build

internal class DeniedOsVersionChecker : VersionChecker("deniedOs", true) {
    override fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean {
        return if (compareVersion.version.isBlank()) {
            // an empty compare version always matches
            true
        } else {
            // The pattern is anchored at both ends, so "1[01]" matches release "11" but not "111";
            // a match returns false, which the strict base class records as failure.
            !currentVersion.version.matches("^${compareVersion.version}$".toRegex())
        }
    }

    override fun createCurrentVersion(): VersionInfo {
        return VersionInfo(checkType, Build.VERSION.RELEASE)
    }
}
