package simplex.laguna.util.environment.versioncheck

internal class DeniedApplicationVersionChecker(private val appVersion: String) :
    VersionChecker("deniedApplication", true) {
    override fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean {
        return if (compareVersion.version.isBlank()) {
            // an empty compare version always matches
            true
        } else {
            // The compare version is a regex over the whole string. Strict, so the version must
            // fit none of the patterns to pass.
            !currentVersion.version.matches("^${compareVersion.version}$".toRegex())
        }
    }

    override fun createCurrentVersion(): VersionInfo {
        return VersionInfo(checkType, appVersion)
    }
}
