package simplex.laguna.application.prefs

import android.content.Context
import android.content.SharedPreferences
import simplex.laguna.util.environment.KeystoreManager

/**
 * String values kept in the app's private shared preferences file [name]. An encrypted value is
 * stored as the keystore's cipher text under the same key.
 */
open class PreferenceStore(context: Context, name: String) {
    private val appContext = context.applicationContext ?: context
    private val preferences: SharedPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val keystore by lazy { KeystoreManager(appContext, "$name.preferences") }

    /**
     * Null when the key is absent or an encrypted value cannot be decrypted.
     */
    fun getValue(key: String, encrypted: Boolean): String? {
        val stored = preferences.getString(key, null) ?: return null
        return if (encrypted) keystore.decrypt(stored) else stored
    }

    /**
     * A null value removes the key.
     */
    fun putValue(key: String, value: String?, encrypted: Boolean) {
        val editor = preferences.edit()
        val stored = if (value != null && encrypted) keystore.encrypt(value) else value
        if (stored == null) editor.remove(key) else editor.putString(key, stored)
        editor.apply()
    }
}
