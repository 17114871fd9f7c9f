/*
 * Ties one observable field value to a field name and collects the rules that the rule extension
 * functions append for it.
 */
package simplex.laguna.core.validation

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

class FieldValidation(val value: Observable<out RxOptional<*>>, val fieldName: String) {

    val rules: MutableList<ValidationRule> = ArrayList()
    /**
     * Rules are left out of equals and hashCode, so validations with the same observable and name
     * compare equal whatever rules they hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldValidation) return false
        return value == other.value && fieldName == other.fieldName
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + fieldName.hashCode()
        return result
    }

    override fun toString(): String {
        return "FieldValidation(value=$value, fieldName=$fieldName)"
    }

}
