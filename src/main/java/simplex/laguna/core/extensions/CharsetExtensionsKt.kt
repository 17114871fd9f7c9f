package simplex.laguna.core.extensions

import java.nio.charset.Charset

/**
 * Retrieves the shift-jis charset.
 */
val Charsets.SHIFT_JIS: Charset
    get() = Charset.forName("Shift-JIS")
