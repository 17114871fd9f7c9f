/*
 * Serializable record of one failed rule; rule and field names default to "anonymous", and global
 * errors set isGlobalError.
 */
package simplex.laguna.core.validation

import java.io.Serializable

class ValidationError(
    val ruleName: String = "anonymous",
    val fieldName: String = "anonymous",
    val message: String? = null,
    val messageRes: Int? = null,
    val isGlobalError: Boolean = false
) :
    Serializable
