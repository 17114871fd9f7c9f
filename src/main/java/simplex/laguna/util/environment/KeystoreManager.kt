/*
 * Encrypts and decrypts strings through a keystore-backed cipher picked by algorithm name.
 * Encryption uses RSA below API level 23 (Build.VERSION_CODES.M) and AES from there on, fixed once
 * at construction. Decryption instead reads the algorithm recorded inside the encrypted data, so
 * the backend matches how that value was written. Any exception in either direction is logged and
 * turned into a null result.
 */
package simplex.laguna.util.environment

import android.content.Context
import android.os.Build
import simplex.laguna.core.utils.Logger

class KeystoreManager(
    private val context: Context,
    private val keyStoreAlias: String
) {
    private val algorithm: String

    init {
        Logger.instance.logVerboseTagged(TAG, "primaryAlgorithm=RSA")
        // Chosen once per instance from the running API level, so every encrypt call on this
        // instance uses the same algorithm.
        algorithm = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            "RSA"
        } else {
            "AES"
        }
    }

    /**
     * Names other than "RSA" and "AES" throw, which encrypt and decrypt catch and report as null.
     */
    private fun createBackend(algorithm: String): KeyStoreCipher {
        return when (algorithm) {
            "RSA" -> RsaKeyStoreCipher(context, keyStoreAlias)
            "AES" -> AesKeyStoreCipher(context, keyStoreAlias)
            else -> {
                throw IllegalArgumentException("unknown algorithm=$algorithm")
            }
        }
    }

    fun encrypt(text: String): String? {
        return try {
            // A new backend is built on every call; nothing is cached between calls.
            val backend = createBackend(algorithm)
            backend.encryptText(text)
        } catch (e: Exception) {
            Logger.instance.logErrorTagged(TAG, "failed to encrypt", e)
            null
        }
    }

    fun decrypt(text: String): String? {
        return try {
            // the stored data names the algorithm it was encrypted with
            val secret = text.decodeBase64().deserialize() as EncryptedData
            // Uses the algorithm stored in the data, not the field, so decryption does not depend
            // on the current API level.
            val backend = createBackend(secret.algorithm)
            // The whole encoded text is passed on, not the deserialized object.
            backend.decryptText(text)
        } catch (e: Exception) {
            Logger.instance.logErrorTagged(TAG, "failed to decrypt", e)
            null
        }
    }

    companion object {
        private const val TAG = "KeystoreManager"
    }
}
