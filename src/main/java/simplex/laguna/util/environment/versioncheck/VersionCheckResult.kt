/*
 * Outcome of one checker: whether it passed, its type, the current version and every version it
 * was compared with.
 */
package simplex.laguna.util.environment.versioncheck

internal class VersionCheckResult(
    val valid: Boolean,
    val checkType: String,
    val info: VersionInfo? = null,
    // versions the current version was compared with
    val compareVersions: List<VersionInfo> = emptyList()) {
    companion object {
        val unknown
            get() = UNKNOWN

        /**
         * One shared valid instance with no version info, returned when no checker fails.
         */
        private val UNKNOWN = VersionCheckResult(true, "unknown")
    }

}
