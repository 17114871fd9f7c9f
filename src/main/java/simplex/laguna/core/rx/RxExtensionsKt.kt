@file:JvmName("RxExtensionsKt")

package simplex.laguna.core.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.UUID
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats

/**
 * Binds this observable to the observer.
 * @param observer: The observer of this observable.
 * @return The disposable.
 */
fun <T : Any> Observable<T>.bindTo(observer: Observer<in T>): Disposable
        = subscribe { observer.onNext(it) }

/**
 * Convert the bool to string.
 * @param trueText: The value for true.
 * @param falseText: The value for false.
 */
fun Observable<Boolean>.boolFormat(trueText: String,
                                   falseText: String): Observable<String> {
    return this.map { if (it) trueText else falseText }
}

/**
 * Formats a date string.
 */
fun Observable<out RxOptional<Date?>>.dateFormat(format: String,
                                            defaultString: String): Observable<String> {
    return this.map {
        // Whenever the formatter returns null, defaultString is emitted in its place.
        DateFormats.format(it.value, format) ?: defaultString
    }
}

/**
 * Formats a date string.
 */
fun Observable<out RxOptional<Date?>>.dateFormat(format: DateFormatType,
                                            context: Context,
                                            dateFormatSuffixType: DateFormatSuffixType = DateFormatSuffixType.DEFAULT,
                                            defaultString: String? = null): Observable<String> {
    // A null from the formatter becomes an empty string, even when defaultString is null.
    return this.map {
        DateFormats.formatDate(
            it.value,
            format,
            context,
            dateFormatSuffixType,
            defaultString
        ) ?: ""
    }
}

/**
 * Converts enums into strings.
 * @param context: The context for localization.
 */
fun Observable<out RxOptional<out Enum<*>?>>.enumFormat(context: Context,
                                                        suffix: String? = null): Observable<RxOptional<String>> {
    // A null enum maps to null rather than to a resource key.
    return this mapOptional { enum ->
        enum?.toEnumString(
            context,
            suffix
        )
    }
}

/**
 * Generates a UUID value if empty.
 * @return The UUID.
 */
fun BehaviorSubject<RxOptional<String>>.fillUUIDIfEmpty(): String? {
    // Only a null value is replaced. An empty string counts as present and is returned unchanged.
    var uuid = optionalValue
    if (uuid == null) {
        uuid = UUID.randomUUID().toString()
        // The generated id is pushed into the subject, so later calls return the same id instead
        // of a new one.
        onNextOptional(uuid)
    }
    return uuid
}

/**
 * Filters an observable for values that has changed from the old value.
 * @param initialValue: The initial value.
 * @param comparator: The comparator to check for changes.
 * @return The new observable.
 */
fun <T> Observable<RxOptional<T>>.filterOptionalValueChanged(initialValue: T?,
                                                             comparator: (T?, T?) -> Boolean): Observable<RxOptional<T?>> {
    // scan emits its seed first, so the comparator also sees (initialValue, initialValue). Each
    // pair is (previous, current), and true keeps it. With initial 1 and values 1, 2 and an
    // inequality check, only (1, 2) passes.
    return this.scan(initialValue to initialValue) { oldValues, newValue ->
        oldValues.second to newValue.value }
        .filter { comparator(it.first, it.second) }
        .map { RxOptional(it.second) }
}

/**
 * Retrieves the value.
 */
val <T: Any> BehaviorSubject<T>.someValue: T
    get() = value!!

@JvmName("someValueOf")
fun <T: Any> BehaviorSubject<T>.someValue(): T = value!!

fun <T: Any> someValue(subject: BehaviorSubject<T>): T = subject.value!!

/**
 * Retrieves the optional's value, or null when the subject holds none.
 */
val <T> BehaviorSubject<out RxOptional<T>>.optionalValue: T?
    get() = value?.value

/**
 * Maps string with default values.
 */
fun <T>Observable<out RxOptional<T>>.mapDefault(defaultString: String = RxPlaceholder.INSTANCE.placeholder): Observable<String> {
    // A null value falls back to defaultString. Any other value goes through toString, so 3
    // becomes "3".
    return this.map { it.value?.toString() ?: defaultString }
}

/**
 * Maps optional booleans, using a default value for empty ones.
 */
fun Observable<out RxOptional<Boolean?>>.mapDefault(defaultValue: Boolean = false): Observable<Boolean> {
    return this.map { it.value ?: defaultValue }
}

/**
 * Map a string only if it is not empty.
 */
fun Observable<String>.mapIfNotEmpty(defaultString: String, mapper: (String) -> String): Observable<String> {
    // An empty string skips the mapper entirely, so the mapper never receives "".
    return this.map { if (it.isNotEmpty()) mapper(it) else defaultString }
}

/**
 * Flips the value of a boolean observable.
 */
operator fun Observable<Boolean>.not(): Observable<Boolean> = this.map { !it }

/**
 * Converts a big-decimal to formatted string.
 * @param fractionDigits: The desired fraction digits.
 * @param enableSignPlus: Whether to include the plus sign for positive
 * numbers.
 * @param enableSeparator: Whether to enable separator.
 * @param locale: Localization preference.
 * @param defaultString: The default string.
 */
fun Observable<out RxOptional<BigDecimal?>>.numberFormat(fractionDigits: Int? = null,
                                                    enableSignPlus: Boolean = false,
                                                    enableSeparator: Boolean = true,
                                                    locale: Locale? = null,
                                                    defaultString: String = RxPlaceholder.INSTANCE.placeholder,
                                                    minFractionDigits: Int? = null,
                                                    maxFractionDigits: Int? = null): Observable<String> {
    // A null result is replaced by defaultString, unlike numberFormatOptional, which keeps it.
    return this.map {
        NumberFormats.formatDecimal(
            it.value,
            fractionDigits,
            enableSignPlus,
            enableSeparator,
            locale,
            minFractionDigits,
            maxFractionDigits
        ) ?: defaultString
    }
}

/**
 * Converts a big-decimal to formatted optional string.
 * @param fractionDigits: The desired fraction digits.
 * @param enableSignPlus: Whether to include the plus sign for positive
 * numbers.
 * @param enableSeparator: Whether to enable separator.
 * @param locale: Localization preference.
 */
fun Observable<out RxOptional<BigDecimal?>>.numberFormatOptional(fractionDigits: Int? = null,
                                                            enableSignPlus: Boolean = false,
                                                            enableSeparator: Boolean = true,
                                                            locale: Locale? = null,
                                                            minFractionDigits: Int? = null,
                                                            maxFractionDigits: Int? = null): Observable<RxOptional<String>> {
    // A null formatter result stays null inside the optional and has no default.
    return this mapOptional {
        NumberFormats.formatDecimal(
            it,
            fractionDigits,
            enableSignPlus,
            enableSeparator,
            locale,
            minFractionDigits,
            maxFractionDigits
        )
    }
}

/**
 * Sets a new composite disposable into this serial disposable, which disposes
 * the previously set one.
 * @return The new disposable.
 */
fun SerialDisposable.setNewDisposable(): CompositeDisposable {
    val newDisposable = CompositeDisposable()
    // set disposes whatever was held before, so subscriptions added to the previous composite end
    // here.
    this.set(newDisposable)
    return newDisposable
}

/**
 * Subtracts a value from this BigDecimal.
 * @param value: The value to be subtracted by.
 * @return The new observable.
 */
fun Observable<out RxOptional<BigDecimal?>>.subtract(value: Observable<out RxOptional<BigDecimal?>>): Observable<RxOptional<BigDecimal?>> {
    // combineLatest emits nothing until both sources have emitted. After that, any change on
    // either side recomputes the result. If either value is null, the result is null. For example,
    // 5 and 2 give 3.
    return Observables.combineLatest(this, value) { bd1, bd2 ->
        RxOptional(bd1.value?.let { one ->
            bd2.value?.let { two -> one.subtract(two) } }) }
}

/**
 * Converts an integer to big-decimal.
 */
fun Observable<out RxOptional<Int?>>.toDecimal(): Observable<RxOptional<BigDecimal>> {
    return this mapOptional { it?.toBigDecimal() }
}

/**
 * Toggles a boolean behavior subject.
 */
fun BehaviorSubject<Boolean>.toggle() {
    // someValue uses !!, so the subject must already hold a value or this throws.
    onNext(!someValue)
}
