/*
 * Holds a length rule's bounds and null policy, compared field by field.
 */
package simplex.laguna.core.validation.rules

class LengthValidationParam(
    val min: Int?,
    val max: Int?,
    val allowNull: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LengthValidationParam) return false
        return min == other.min &&
                max == other.max &&
                allowNull == other.allowNull
    }

    override fun hashCode(): Int {
        // A null bound hashes as 0 and allowNull as 1 or 0, which keeps hashCode consistent with
        // equals.
        var result = min?.hashCode() ?: 0
        result = 31 * result + (max?.hashCode() ?: 0)
        result = 31 * result + (if (allowNull) 1 else 0)
        return result
    }


    override fun toString(): String {
        return "LengthValidationParam(min=$min, max=$max, allowNull=$allowNull)"
    }
}
