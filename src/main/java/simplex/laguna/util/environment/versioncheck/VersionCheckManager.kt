/*
 * Runs every registered checker, in the order added, against the conditions whose checkType equals
 * its own, taking conditions in list order. It returns the first invalid result, or the shared
 * valid unknown result when no checker fails. Checkers keep their state, so a second evaluate on
 * the same checkers sees results from the first.
 */
package simplex.laguna.util.environment.versioncheck

internal class VersionCheckManager {
    private val checkers = mutableListOf<VersionChecker>()

    fun addChecker(checker: VersionChecker) {
        this.checkers.add(checker)
    }

    fun evaluate(conditions: List<VersionCondition>): VersionCheckResult {
        var result: VersionCheckResult
        for (checker in checkers) {
            // Only used to end the loop early; the outcome comes from getResult.
            var status = true
            conditionsIter@ for (condition in conditions) {
                if (checker.checkType == condition.checkType) {
                    // False means this checker's result is decided, so its remaining conditions
                    // are skipped.
                    status = checker.checkVersion(condition.version)
                    if (!status) {
                        // stop checking with first false result
                        break@conditionsIter
                    }
                }
            }

            // A checker that received no conditions reports valid.
            result = checker.getResult()
            if (!result.valid) {
                // first false result is what we need
                return result
            }
        }

        return VersionCheckResult.unknown
    }
}
