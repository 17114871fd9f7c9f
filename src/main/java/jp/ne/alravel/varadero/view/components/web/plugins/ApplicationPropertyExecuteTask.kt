/*
 * Reads or writes one named property for the web layer, depending on the "get" or "set" mode given
 * at construction. Persisted keys are encrypted through the keystore manager before saving and
 * decrypted after loading. In-memory keys go through the cached-string store, and any other key is
 * answered with an error.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.web.plugin.DaoExecuteTask

import org.apache.cordova.CallbackContext
import org.json.JSONObject

class ApplicationPropertyExecuteTask(val getOrSet: String, val params: Any?) : DaoExecuteTask {
    companion object {
        // Keys whose values are stored encrypted
        val encryptTarget = listOf("loginId", "loginPassword")

        val acceptKeysForGet = listOf<String>()

        val acceptKeysForSet = listOf("loginPassword")

        val acceptKeysInMemoryForGet = listOf("tradePin")

        val acceptKeysInMemoryForSet = listOf("tradePin")

        val isSaveTradePinEnabledKey = "isSaveTradePinEnabled"
    }

    override fun execute(callbackContext: CallbackContext) {
        // A request whose params are not a JSON object reaches neither callback.
        val params = params as? JSONObject
        params?.let { param ->
            param.optString("key")?.let { key ->
                var value = param.optString("value")
                val keyNeedsEncryption = encryptTarget.contains(key)

                // The persisted lists are checked before the in-memory lists. A key in both would
                // therefore be stored on disk rather than cached.
                when (getOrSet) {
                    "set" -> if (key in acceptKeysForSet) {
                        if (keyNeedsEncryption) {
                            value = ApplicationProperty.keystoreManager.encrypt(value)
                        }
                        ApplicationProperty.saveValue(key, value)
                        callbackContext.success()
                    } else if (key in acceptKeysInMemoryForSet) {
                        ApplicationProperty.setCachedString(key, value)
                        callbackContext.success()
                    } else {
                        callbackContext.error("not supported key for Set: $key")
                    }
                    "get" -> if (key in acceptKeysForGet) {
                        var value = ApplicationProperty.getStringValue(key)
                        // A missing stored value skips decryption and is passed to success as
                        // null.
                        if (keyNeedsEncryption && value != null) {
                            value = ApplicationProperty.keystoreManager.decrypt(value)
                        }
                        callbackContext.success(value)
                    } else if (key in acceptKeysInMemoryForGet) {
                        callbackContext.success(ApplicationProperty.getCachedString(key))
                    } else if (isSaveTradePinEnabledKey == key) {
                        callbackContext.success(ApplicationProperty.hasTradePin.toString())
                    } else {
                        callbackContext.error("not supported key for Get: $key")
                    }
                }
            }

        }
    }
}
