/*
 * Holds a version string tagged with its checker type and splits it on dots on first use.
 * isAtLeast compares the parts numerically, one by one. Equality and hashing use both the type and
 * the exact string.
 */
package simplex.laguna.util.environment.versioncheck

/**
 * version should be in form
 * major.minor.revision
 */
internal class VersionInfo(private val versionType: String, val version: String) {
    /**
     * "1.2.3" gives ["1", "2", "3"]; an empty string gives a single empty part.
     */
    val versionParts: List<String> by lazy { version.split(".") }

    private val majorVersion: Int? by lazy { parseVersionPart(0) }

    private val minorVersion: Int? by lazy { parseVersionPart(1) }

    private val revision: Int? by lazy { parseVersionPart(2) }

    private fun parseVersionPart(position: Int): Int? {
        // "*" becomes -1 and a missing part gives null; any other non-numeric part makes toInt
        // throw NumberFormatException.
        return versionParts.getOrNull(position)?.let { if (it == "*") -1 else it.toInt() }
    }

    /**
     * return true if this version is same or newer than compared version
     */
    fun isAtLeast(compareVersion: VersionInfo): Boolean {
        // Same type and same string; a different type falls through to the numeric comparison.
        if (this == compareVersion) {
            return true
        }

        // Only the compare version's parts are walked, so extra parts of this version are ignored
        // and missing ones count as 0. Example: "1.2" against "1.2.0" gives true. Since "*" is -1,
        // compare "2.*" accepts "2.5" but rejects "1.9".
        for (i in compareVersion.versionParts.indices) {
            val part = parseVersionPart(i) ?: 0
            val comparePart = compareVersion.parseVersionPart(i) ?: 0
            if (part < comparePart) {
                return false
            } else if (part > comparePart) {
                return true
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionInfo) return false

        // Including the type keeps versions from different checkers unequal even when the strings
        // match.
        if (versionType != other.versionType) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal objects hash alike.
        var result = versionType.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "VersionInfo(versionType=$versionType, version=$version)"
    }
}
