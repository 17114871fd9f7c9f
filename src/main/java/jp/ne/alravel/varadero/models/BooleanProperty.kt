/*
 * Stores Booleans as text; an empty stored string reads back false, not null.
 */
package jp.ne.alravel.varadero.models

class BooleanProperty(override val key: String) : PreferenceProperty<Boolean>() {
    override fun parse(string: String?) = string?.toBoolean()
    override fun format(value: Boolean?) = value?.toString() ?: ""
}
