/*
 * Wraps another property and reuses its key and format, so a missing value reads as a default.
 */
package jp.ne.alravel.varadero.models

import kotlin.reflect.KProperty

/**
 * Reads as [defaultValue] when the wrapped property has no value.
 */
class WithDefaultProperty<Value, Property : PreferenceProperty<Value>>(private val property: Property, private val defaultValue: Value) : PreferenceProperty<Value>() {
    override val key get() = property.key
    override fun parse(string: String?) = property.parse(string) ?: defaultValue
    override fun format(value: Value?) = property.format(value)
    /**
     * Returns a non-null Value, unlike the base getValue; the default is applied both here and in
     * parse.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Value = read() ?: defaultValue
}
