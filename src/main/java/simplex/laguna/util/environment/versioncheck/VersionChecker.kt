/*
 * Base for the checkers: strict ones start as passing and fail on the first compare version that
 * does not match. Non-strict ones start as failing and pass on the first that does. Subclasses
 * supply the current version and the matching rule, while this class records each compare version
 * and builds the result.
 */
package simplex.laguna.util.environment.versioncheck

internal abstract class VersionChecker(
    val checkType: String,
    private val strict: Boolean) {
    private var checked: Boolean
    private var matched: Boolean
    /**
     * Created on first use and then reused for every comparison.
     */
    val currentVersion: VersionInfo by lazy { createCurrentVersion() }
    private val compareVersions = mutableListOf<VersionInfo>()

    init {
        // Strict starts true, so a deny list passes until a non-match; non-strict starts false, so
        // an allow list fails until a match.
        matched = strict
        checked = false
    }

    abstract fun createCurrentVersion(): VersionInfo

    /**
     * check if version conforms rule
     * returns false once the result is decided and no further versions need to be checked
     */
    fun checkVersion(version: String): Boolean {
        checked = true

        val compareVersion = VersionInfo(checkType, version)
        // Every version tried is kept, up to and including the one that decided the result.
        compareVersions.add(compareVersion)

        val matches = matches2(currentVersion, compareVersion)
        // Example: non-strict with patterns "9" then "10" on release "10": "9" returns true to
        // continue, "10" sets matched true and returns false.
        if (strict && !matches) {
            // match is false
            matched = false
            return false
        } else if (!strict && matches) {
            // match is true
            matched = true
            return false
        }

        // Result still undecided; the caller may pass further versions.
        return true
    }

    abstract fun matches2(currentVersion: VersionInfo, compareVersion: VersionInfo): Boolean

    fun getResult(): VersionCheckResult {
        // No condition reached this checker, so it reports valid whether strict or not.
        if (!checked) {
            return VersionCheckResult(true, checkType, currentVersion)
        }
        return VersionCheckResult(
            matched,
            checkType,
            currentVersion,
            compareVersions
        )
    }
}
