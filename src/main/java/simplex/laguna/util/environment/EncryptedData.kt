/*
 * Serializable envelope holding the algorithm name, the ciphertext and the IV; the IV stays empty
 * when the RSA cipher builds it.
 */
package simplex.laguna.util.environment

import java.io.Serializable

class EncryptedData(

    val algorithm: String,
    val encryptedData: ByteArray,

    var iv: ByteArray = byteArrayOf()

) : Serializable
