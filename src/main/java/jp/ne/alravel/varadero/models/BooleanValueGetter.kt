/*
 * Reads the key's property on each call: text equal to "true" in any case gives true, any other
 * text gives false, and no value gives defaultValue.
 */
package jp.ne.alravel.varadero.models

internal class BooleanValueGetter(private val key: String, private val defaultValue: Boolean) : () -> Boolean? {
    override fun invoke(): Boolean? = ApplicationProperty.getStringValue(key)?.let(String::toBoolean) ?: defaultValue
}
