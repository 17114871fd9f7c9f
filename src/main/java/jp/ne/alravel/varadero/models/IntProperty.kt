package jp.ne.alravel.varadero.models

class IntProperty(override val key: String) : PreferenceProperty<Int>() {
    /**
     * toInt throws NumberFormatException on non-numeric text; the empty string that
     * format writes for null is read back as null.
     */
    override fun parse(string: String?) = string?.takeIf { it.isNotEmpty() }?.toInt()
    override fun format(value: Int?) = value?.toString() ?: ""
}
