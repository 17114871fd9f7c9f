package jp.ne.alravel.varadero.models

import kotlin.reflect.KProperty

/**
 * Delegate for an application property stored as a string under [key].
 */
abstract class PreferenceProperty<Value> {
    abstract val key: String

    /**
     * Selects the cached-string store over saved values for both read and write. Changing it after
     * writing reads the other store.
     */
    var shared = false

    // Sensitive values (site ID, trade PIN) stay in memory only, so they are never stored on the device.
    fun setSecure(secure: Boolean) { shared = secure }

    abstract fun parse(string: String?): Value?
    abstract fun format(value: Value?): String

    /**
     * Null handling belongs to each subclass's parse and format.
     */
    fun read() = parse(if (shared) ApplicationProperty.getCachedString(key) else ApplicationProperty.getStringValue(key))
    fun write(value: Value?) = format(value).let {
        if (shared)
            ApplicationProperty.setCachedString(key, it)
        else
            ApplicationProperty.saveValue(key, it)
    }

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): Value? = this.read()
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Value?) = this.write(value)
}
