/*
 * One rule pairing a checkType with a version or pattern; the manager hands it only to the checker
 * with an equal checkType.
 */
package simplex.laguna.util.environment.versioncheck

internal class VersionCondition(val checkType: String, val version: String)
