/*
 * Keeps a preference value as a plain string: parse returns the stored value as is, and format
 * writes null as an empty string.
 */
package jp.ne.alravel.varadero.models

/**
 * 文字列をそのまま保持する設定プロパティ.
 */
class KeyHolder(override val key: String) : PreferenceProperty<String>() {

    override fun parse(value: String?): String? = value

    override fun format(value: String?): String = value ?: ""
}
