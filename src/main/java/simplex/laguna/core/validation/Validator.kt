/*
 * Keeps one FieldValidation per field name. On validate, it runs each rule against the field's
 * current value and publishes the collected errors through a BehaviorSubject that starts with an
 * empty result. Each validate replaces the whole result, so errors from addGlobalError last only
 * until the next validate or reset.
 */
package simplex.laguna.core.validation

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue

@RxMarker
class Validator {
    private val fieldValidations: MutableList<FieldValidation> = ArrayList()

    @Suppress("PropertyName")
    @RxField
    private val resultSubject: BehaviorSubject<ValidationResult> =
        BehaviorSubject.createDefault(ValidationResult())

    @Suppress("PropertyName")
    @RxField
    private val errorsObservable: Observable<List<ValidationError>> =
        resultSubject.map { it.getErrors().toList() }

    fun addGlobalError(message: String) {
        resultSubject.someValue().addError(
            ValidationError("global", "global", message, isGlobalError = true)
        )
    }

    fun <T> addTarget(target: Observable<out RxOptional<T?>>, fieldName: String): FieldValidation {
        // Only one validation is kept per field name
        fieldValidations.removeAll { it.fieldName == fieldName }
        val validation: FieldValidation = FieldValidation(target, fieldName)
        // The replacement goes to the end, so a re-added field's rules run after those of the
        // other fields.
        fieldValidations.add(validation)
        return validation
    }

    fun <T> addObservableTarget(target: Observable<out T?>, fieldName: String): FieldValidation {
        return addTarget(target.asRxOptional(), fieldName)
    }

    fun reset() {
        resultSubject.onNext(ValidationResult())
    }

    fun getErrors(): List<ValidationError> {
        return errorsObservable.evaluateValue()
    }

    val hasErrors: Boolean
        get() = getErrors().isNotEmpty()

    /**
     * Validates the fields named in [fieldNameList], or every field when the list is empty.
     * Returns true when no rule failed.
     */
    fun validate(fieldNameList: List<String?> = listOf()): Boolean {
        // Emits an empty result first, so subscribers see cleared errors while the rules run.
        reset()
        val result = ValidationResult()

        fieldValidations.forEach { fieldValidation ->
            if (fieldNameList.isNotEmpty() && !fieldNameList.contains(fieldValidation.fieldName)) {
                return@forEach
            }
            val value = fieldValidation.value.evaluateValue().value

            fieldValidation.rules.forEach { rule ->
                val validator = rule.getValidator()
                if (validator != null && !validator(value)) {
                    // A rule whose condition returns false is skipped for this value; this
                    // continues with the next rule, not the next field.
                    return@forEach
                }
                // The param provider is called anew for every rule on every validate, and the same
                // value goes to both matches and the message builder.
                val defaultValue = rule.getDefaultValue()?.invoke()
                if (!rule.matches(value, defaultValue)) {
                    result.addError(
                        ValidationError(
                            ruleName = rule.getName(),
                            fieldName = fieldValidation.fieldName,
                            message = rule.buildMessage()(value, defaultValue)
                        )
                    )
                }
            }
        }
        resultSubject.onNext(result)
        return !result.hasError
    }
}
