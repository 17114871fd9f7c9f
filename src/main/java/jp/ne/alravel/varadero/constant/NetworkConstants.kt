/*
 * Holds shared network timeouts, the Referer header name and a Shift-JIS charset.
 */
package jp.ne.alravel.varadero.constant

import java.nio.charset.Charset

object NetworkConstants {
    val connectTimeout = 40L
    val readTimeout = 40L
    val writeTimeout = 40L
    val refererHeader = "Referer"
    val Charsets.SHIFT_JIS: Charset
        get() = charset("Shift-JIS")
}
