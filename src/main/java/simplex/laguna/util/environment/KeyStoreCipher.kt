/*
 * Base class for the keystore ciphers. Each instance opens the Android keystore once. The text
 * helpers Java-serialize a String, encrypt it with the subclass's encrypt and Base64-encode the
 * result; decryptText runs these steps in reverse.
 */
package simplex.laguna.util.environment

import android.content.Context
import java.io.Serializable
import java.security.KeyStore

/**
 * keystore 提供的 cipher 功能
 */
abstract class KeyStoreCipher (

    protected val context: Context,
    protected val keyAlias: String,
    val algorithm: String) {

    /**
     * load(null) must be called before the AndroidKeyStore can be queried; it takes no stream or
     * password.
     */
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        .also { it.load(null) }

    /**
     * 对字符串进行加密, 返回 Base64 后的字符串
     */
    fun encryptText (text: String): String {

        return encrypt(text)
            .encodeBase64()
    }

    /**
     * 对 Base64 后的字符串解密, 返回解密后的字符串
     */
    fun decryptText (text: String): String {

        // The cast throws ClassCastException if the decrypted object is not a String.
        return decrypt(text.decodeBase64())
            .let { it as String }
    }

    /**
     * 对可序列化的对象进行加密
     */
    abstract fun encrypt(obj: Serializable): ByteArray

    /**
     * 对加密后的数据解密
     */
    abstract fun decrypt(data: ByteArray): Any
}
