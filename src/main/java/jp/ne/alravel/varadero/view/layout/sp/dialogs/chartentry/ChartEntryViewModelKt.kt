/*
 * Builds custom validation rules for price fields. Each public add function hands off to a private
 * builder, which wraps a comparison in a CustomRule with a fixed message and an optional
 * condition, then appends it to the target's rules. Any value that is not a BigDecimal, including
 * null, fails every rule. The JvmName gives Java callers the class ChartEntryViewModelKt rather
 * than the default ChartEntryViewModelKtKt.
 */
@file:JvmName("ChartEntryViewModelKt")

package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import java.math.BigDecimal

import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.getUnitRoundDown

import simplex.laguna.core.validation.FieldValidation
import simplex.laguna.core.validation.rules.CustomRule

private fun addValidationRule(
    target: FieldValidation, name: String, message: String,
    condition: ((Any?) -> Boolean)?,
    matches: (Any?, Any?) -> Boolean
) {
    // The message lambda ignores its arguments, so the rule always reports the same text; a null
    // condition is passed on unchanged.
    val rule = CustomRule(name, { _, _ -> message }, matches)
    rule.setCondition(condition)
    target.rules +=  rule
}

private fun buildPriceUnitRule(
    target: FieldValidation, name: String, message: String,
    stock: Stock?, condition: ((Any?) -> Boolean)?
) {
    // A null or non-BigDecimal value fails. Without a stock or a price band for the value,
    // divValue is null and the unit is not checked, as in the price picker.
    addValidationRule(target, name, message, condition) { value, _ ->
        (value as? BigDecimal)?.let {
            val divValue = stock?.priceUnits?.let { u ->
                u.getUnitRoundDown(it)
            }
            // Passes when the value does not exceed what getUnitRoundDown returns for it.
            divValue == null || it <= divValue
        } ?: false
    }
}

private fun buildUpperLimitRule(
    target: FieldValidation, name: String, message: String,
    upperLimit: BigDecimal, condition: ((Any?) -> Boolean)? = null
) {
    addValidationRule(target, name, message, condition) { value, _ ->
        (value as? BigDecimal)?.let {
            // Inclusive: a value equal to the limit passes, so 1000 against a limit of 1000 is
            // accepted.
            it <= upperLimit
        } ?: false
    }
}


fun addPriceUnitValidation(
    target: FieldValidation, name: String, message: String,
    stock: Stock?, condition: ((Any?) -> Boolean)?
) {
    buildPriceUnitRule(target, name, message, stock, condition)
}

/**
 * Leaving out condition registers the rule with a null condition, as done for the trigger bounds.
 */
fun addUpperLimitValidation(
    target: FieldValidation, name: String, message: String,
    upperLimit: BigDecimal, condition: ((Any?) -> Boolean)? = null
) {
    buildUpperLimitRule(target, name, message, upperLimit, condition)
}

private fun buildLowerLimitRule(
    target: FieldValidation, name: String, message: String,
    lowerLimit: BigDecimal, condition: ((Any?) -> Boolean)? = null
) {
    addValidationRule(target, name, message, condition) { value, _ ->
        (value as? BigDecimal)?.let {
            // Inclusive as well: a value equal to lowerLimit passes.
            it >= lowerLimit
        } ?: false
    }
}

fun addLowerLimitValidation(
    target: FieldValidation, name: String, message: String,
    lowerLimit: BigDecimal, condition: ((Any?) -> Boolean)? = null
) {
    buildLowerLimitRule(target, name, message, lowerLimit, condition)
}
