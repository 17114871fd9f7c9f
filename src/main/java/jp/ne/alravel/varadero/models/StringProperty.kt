/*
 * Stores strings encrypted by ApplicationProperty's keystoreManager and decrypts them on read;
 * null is written as empty.
 */
package jp.ne.alravel.varadero.models

class StringProperty(override val key: String) : PreferenceProperty<String>() {
    override fun parse(string: String?) = string?.let { ApplicationProperty.keystoreManager.decrypt(it) }
    override fun format(value: String?) = value?.let { ApplicationProperty.keystoreManager.encrypt(it) } ?: ""
}
