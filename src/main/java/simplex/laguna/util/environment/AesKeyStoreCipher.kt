/*
 * Stores serializable objects encrypted with an AES key held in the Android keystore under
 * keyAlias. encrypt serializes the object, encrypts it with AES/CBC/PKCS7 and wraps the ciphertext
 * and the IV that the cipher chose in an EncryptedData, which is serialized again. decrypt
 * reverses these steps: it checks the stored algorithm name and reuses the stored IV. Each call
 * looks the key up again and generates it on first use, so the only rule between calls is a shared
 * alias.
 */
package simplex.laguna.util.environment

import android.annotation.TargetApi
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.BLOCK_MODE_CBC
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_PKCS7
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.Cipher.DECRYPT_MODE
import javax.crypto.Cipher.ENCRYPT_MODE
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

@TargetApi(23)
class AesKeyStoreCipher(context: Context, keyAlias: String): KeyStoreCipher(context, keyAlias, "AES") {

    /**
     * Generates an AES key in the keystore for encryption and decryption, limited to CBC with
     * PKCS7 padding, so every transformation that uses it must match those settings.
     */
    private fun createKey(): SecretKey {

        val keyGenerator = KeyGenerator.getInstance(algorithm, "AndroidKeyStore")
            .apply {

                KeyGenParameterSpec.Builder(keyAlias, PURPOSE_ENCRYPT or PURPOSE_DECRYPT)
                    .setBlockModes(BLOCK_MODE_CBC)
                    .setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7)
                    .build()
                    .run { init(this) }
            }

        return keyGenerator.generateKey()
    }

    private fun loadSecretKey(): Key {

        // if the key is not already in the store or it does not have the expected algorithm, create it now.
        return if (keyStore.containsAlias(keyAlias)) {
            val key = keyStore.getKey(keyAlias, null)
            // An alias that holds a non-AES key gets a newly generated AES key under the same
            // alias.
            if (key.algorithm == "AES") key else createKey()
        } else {
            createKey()
        }
    }

    override fun encrypt(obj: Serializable): ByteArray {

        Cipher.getInstance("AES/CBC/PKCS7Padding")
            .apply {
                // No IV is passed, so the keystore cipher picks a random one, which is read back
                // below through the cipher's iv property.
                init(ENCRYPT_MODE, loadSecretKey())
            }
            .run {

                return doFinal(obj.serialize())
                    .let {
                        // The qualified receiver is needed because Cipher has its own algorithm
                        // property, the transformation string, which would otherwise shadow this
                        // one.
                        EncryptedData(this@AesKeyStoreCipher.algorithm, it, iv)
                    }
                    .serialize()
            }
    }

    override fun decrypt(data: ByteArray): Any {

        data.deserializeEncryptedData()
            .also {
                if (it.algorithm != algorithm) throw IllegalArgumentException("invalid algorithm=${it.algorithm}")
            }
            .let { encrypted ->

                Cipher.getInstance("AES/CBC/PKCS7Padding")
                    .apply {
                        // The IV saved at encryption time must be supplied here, or the first
                        // block decrypts to the wrong bytes.
                        init(DECRYPT_MODE, loadSecretKey(), IvParameterSpec(encrypted.iv))
                    }
                    .run {
                        return doFinal(encrypted.encryptedData).deserialize()
                    }
            }
    }
}

private fun ByteArray.deserializeEncryptedData(): EncryptedData {

    return object : ObjectInputStream(inputStream()) {
        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
            // Only EncryptedData and byte arrays may be resolved, so any other class in the stream
            // is rejected before it is instantiated. Strings need no class lookup.
            if (desc.name != EncryptedData::class.java.name && desc.name != ByteArray::class.java.name) {
                throw InvalidClassException(desc.name, "unexpected class")
            }
            return super.resolveClass(desc)
        }
    }.use { it.readObject() as EncryptedData }
}
