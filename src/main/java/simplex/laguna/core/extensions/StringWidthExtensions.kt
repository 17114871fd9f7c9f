package simplex.laguna.core.extensions

import java.text.Normalizer

private const val HALF_KATAKANA_FIRST = '\uFF61'
private const val HALF_KATAKANA_LAST = '\uFF9F'

private fun Char.isHalfWidthKatakana() = this in HALF_KATAKANA_FIRST..HALF_KATAKANA_LAST

/**
 * Converts half-width katakana to full-width, joining a voiced or semi-voiced mark with the
 * letter before it ("ｶﾞ" becomes "ガ"). Other characters stay as they are.
 */
fun String.halfToFullVoiced(): String {
    val result = StringBuilder(length)
    var start = 0
    while (start < length) {
        var end = start
        if (this[start].isHalfWidthKatakana()) {
            while (end < length && this[end].isHalfWidthKatakana()) end++
            result.append(Normalizer.normalize(substring(start, end), Normalizer.Form.NFKC))
        } else {
            while (end < length && !this[end].isHalfWidthKatakana()) end++
            result.append(this, start, end)
        }
        start = end
    }
    return result.toString()
}

/**
 * Converts half-width characters to full-width: ASCII letters, digits and symbols to their
 * full-width forms, a space to the ideographic space, and katakana as in [halfToFullVoiced].
 */
fun String.convertHalfToFull(): String = halfToFullVoiced().map { c ->
    when (c) {
        ' ' -> '\u3000'
        in '!'..'~' -> c + ('\uFF01' - '!')
        else -> c
    }
}.joinToString("")
