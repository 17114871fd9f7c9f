/*
 * Builds display text for a stock alert stream: condition and type labels come from enum
 * formatting, and the trigger value is shown with a unit chosen by the trigger type. triggerText
 * joins the three parts with spaces, so it emits only after each part has emitted at least once.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.extensions.triggerConditionType
import jp.ne.alravel.varadero.models.extensions.triggerType
import jp.ne.alravel.varadero.models.extensions.triggerValue
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.utils.NumberFormats

fun Observable<RxOptional<StockAlert>>.triggerConditionFormat(
        context: Context
) : Observable<String> {
    // mapDefault("") turns an absent condition into an empty string.
    return this.triggerConditionType().enumFormat(context).mapDefault("")
}

fun Observable<RxOptional<StockAlert>>.triggerTypeFormat(
    context: Context,
    defaultString: String = ""
) : Observable<String> {
    // Uses the "title" form of the enum text, while triggerValueFormat uses the "unit" form.
    return this.triggerType().enumFormat(context, "title").mapDefault(defaultString)
}

/**
 * defaultString comes before context and has a default, so callers that rely on that default must
 * name context, as triggerText does.
 */
fun Observable<RxOptional<StockAlert>>.triggerValueFormat(
        defaultString: String = RxPlaceholder.INSTANCE.placeholder,
        context: Context
) : Observable<String> {
    val typeUnitText = this.triggerType().enumFormat(context, "unit").mapDefault("")

    // defaultString is used only when the type is absent. A known type with an absent value still
    // passes that absent value to formatDecimal.
    val valueText = Observables.combineLatest(
            this.triggerValue(),
            this.triggerType()
    ) { valueOpt, typeOpt ->
        typeOpt.value?.let {
            when (it) {
                // Only UP_DOWN_RATIO passes one fraction digit and true; every other type uses
                // formatDecimal's own defaults.
                StockAlertTriggerType.UP_DOWN_RATIO -> NumberFormats.formatDecimal(valueOpt.value, 1, true)
                else -> NumberFormats.formatDecimal(valueOpt.value)
            }
        } ?: defaultString
    }
    // The unit is appended directly after the value with no space between them.
    return Observables.combineLatest(valueText, typeUnitText) { t1, t2 -> t1 + t2 }
}

/**
 * One line for the alert picker: the trigger type, then its value with unit and condition, as the
 * alert list shows them in separate columns.
 */
fun Observable<RxOptional<StockAlert>>.triggerText(context: Context): Observable<String> =
    Observables.combineLatest(triggerTypeFormat(context), triggerValueFormat(context = context), triggerConditionFormat(context)) { type, value, condition ->
        "$type $value $condition"
    }
