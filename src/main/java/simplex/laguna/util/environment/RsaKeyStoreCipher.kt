/*
 * Stores serializable objects encrypted with an RSA key pair that lives in the Android keystore
 * and is created on first use through KeyPairGeneratorSpec. encrypt uses the public key taken from
 * the alias's certificate and keeps the default empty IV in the EncryptedData. decrypt checks the
 * stored algorithm name and uses the private key. PKCS#1 v1.5 padding accepts at most the key
 * length in bytes minus 11, e.g. 245 bytes with a 2048-bit key, so only small serialized objects
 * fit.
 */
package simplex.laguna.util.environment

import android.annotation.TargetApi
import android.content.Context
import android.security.KeyPairGeneratorSpec
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.Cipher.DECRYPT_MODE
import javax.crypto.Cipher.ENCRYPT_MODE
import javax.security.auth.x500.X500Principal

@TargetApi(21)
class RsaKeyStoreCipher(context: Context, keyAlias: String): KeyStoreCipher(context, keyAlias, "RSA") {

    private fun createKeySpec(): KeyPairGeneratorSpec {

        val start = Calendar.getInstance()
        // The self-signed certificate is valid from now until 100 years ahead.
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 100) }

        // The subject comes from the alias, e.g. alias token gives CN=token; the serial number is
        // fixed.
        KeyPairGeneratorSpec.Builder(context)
            .setAlias(keyAlias)
            .setSubject(X500Principal("CN=${keyAlias}"))
            .setSerialNumber(BigInteger.valueOf(100000))
            .setStartDate(start.time)
            .setEndDate(end.time)
            .build()
            .run {
                return this
            }
    }

    private fun createKeyPair(): KeyPair {
        KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore")
            .apply {
                // Generating the pair stores it in the keystore under keyAlias, so later loads
                // find it through its certificate.
                initialize(createKeySpec()).run {
                    return generateKeyPair()
                }
            }
    }

    private fun loadPrivateKey(): PrivateKey {

        // if the key is not already in the store or it does not have the expected algorithm, create it now.
        return if (keyStore.getCertificate(keyAlias) != null) {
            val key = keyStore.getKey(keyAlias, null) as PrivateKey
            if (key.algorithm == "RSA") key else createKeyPair().private
        } else {
            createKeyPair().private
        }
    }

    private fun loadPublicKey(): PublicKey {

        // The public key is read from the stored certificate, so it needs no keystore password or
        // key lookup.
        val certificate = keyStore.getCertificate(keyAlias)

        return if (certificate != null) {
            val key = certificate.publicKey
            if (key.algorithm == "RSA") key else createKeyPair().public
        } else {
            createKeyPair().public
        }
    }

    override fun encrypt(obj: Serializable): ByteArray {

        Cipher.getInstance("RSA/ECB/PKCS1Padding")
            .apply {
                init(ENCRYPT_MODE, loadPublicKey())
            }
            .run {
                return doFinal(obj.serialize())
                    .let {
                        // The qualified receiver avoids Cipher's own algorithm property.
                        EncryptedData(this@RsaKeyStoreCipher.algorithm, it)
                    }
                    .serialize()
            }
    }

    override fun decrypt(data: ByteArray): Any {

        data.deserializeEncryptedData()
            .also {
                if (it.algorithm != algorithm) throw IllegalArgumentException("invalid algorithm=${it.algorithm}")
            }
            .apply {

                // Inside apply the EncryptedData is the receiver, so encryptedData below refers to
                // its ciphertext field.
                Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    .apply {
                        init(DECRYPT_MODE, loadPrivateKey())
                    }
                    .run {

                        return doFinal(encryptedData).deserialize()
                    }
            }
    }
}

/**
 * The same allowlisting reader as in the AES cipher, private to this file: only EncryptedData and
 * byte arrays may be resolved from the stream.
 */
private fun ByteArray.deserializeEncryptedData(): EncryptedData {

    return object : ObjectInputStream(inputStream()) {
        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
            if (desc.name != EncryptedData::class.java.name && desc.name != ByteArray::class.java.name) {
                throw InvalidClassException(desc.name, "unexpected class")
            }
            return super.resolveClass(desc)
        }
    }.use { it.readObject() as EncryptedData }
}
