package jp.ne.alravel.varadero.models

class IntProperty(override val key: String) : PreferenceProperty<Int>() {
    /**
     * toInt throws NumberFormatException on non-numeric text, including the empty string that
     * format writes for null.
     */
    override fun parse(string: String?) = string?.toInt()
    override fun format(value: Int?) = value?.toString() ?: ""
}
