/*
 * Returns the string value stored for key, read again from ApplicationProperty on each invocation.
 */
package jp.ne.alravel.varadero.models

internal class StringValueGetter(private val key: String) : () -> String? {
    override fun invoke(): String? = ApplicationProperty.getStringValue(key)
}
