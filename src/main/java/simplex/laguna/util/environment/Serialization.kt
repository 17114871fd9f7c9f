/*
 * Converts objects to Java-serialized byte arrays and back, and converts bytes to and from Base64
 * text; the keystore ciphers use these to build and unwrap their payloads.
 */
package simplex.laguna.util.environment

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * 对对象进行序列化
 */
fun Any.serialize(): ByteArray {

    return ByteArrayOutputStream()
        .let { byteStream ->
            ObjectOutputStream(byteStream).use {
                it.writeObject(this)
                byteStream.toByteArray()
            }
        }
}

/**
 * 反序列化字节数组为对象
 */
fun ByteArray.deserialize(): Any {

    return ObjectInputStream(inputStream())
        .use {
            // Returns whatever object the stream holds, and callers cast it themselves.
            it.readObject()
        }
}

/**
 * Base64 解码
 */
fun String.decodeBase64(): ByteArray {

    return Base64.decode(this, Base64.DEFAULT)
}

/**
 * Base64 编码
 */
fun ByteArray.encodeBase64(): String {

    // DEFAULT inserts a line break every 76 output characters and ends with one; decodeBase64 with
    // the same flag accepts such text.
    return Base64.encodeToString(this, Base64.DEFAULT)
}
