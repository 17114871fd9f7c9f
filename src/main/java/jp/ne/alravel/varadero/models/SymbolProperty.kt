/*
 * Stores a Symbol as toPropertyValue text and reads it back through Symbol.parseSymbolKey; null
 * writes empty.
 */
package jp.ne.alravel.varadero.models

class SymbolProperty(override val key: String) : PreferenceProperty<Symbol>() {
    override fun parse(string: String?) = Symbol.parseSymbolKey(string)
    override fun format(value: Symbol?) = value?.toPropertyValue() ?: ""
}
