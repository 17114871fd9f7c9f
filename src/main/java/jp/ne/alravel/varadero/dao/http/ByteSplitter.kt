package jp.ne.alravel.varadero.dao.http

internal fun ByteArray.split(n: Int): List<ByteArray> {
    return splitLimited(n)
}

// Returns the next value, or an empty string once the iterator is exhausted.
fun Iterator<String>.nextGwResponseValue(): String {
    return if (hasNext()) next() else ""
}

// Splits on tab bytes; once limit - 1 fields are collected, the rest becomes the last field.
private fun ByteArray.splitLimited(limit: Int): List<ByteArray> {
    val result = mutableListOf<ByteArray>()
    var indexBefore = -1
    for ((i, b) in this.withIndex()) {
        if (b == '\t'.toByte()) {
            // Adjacent tabs yield an empty field, e.g. "a\t\tb" gives ["a", "", "b"].
            val part = if (i - indexBefore < 2) {
                ByteArray(0)
            } else {
                this.copyOfRange(indexBefore + 1, i)
            }
            result.add(part)
            indexBefore = i
            // With limit 3, "a\tb\tc\td" gives ["a", "b", "c\td"].
            if (result.size == limit - 1) {
                break
            }
        }
    }
    // Input without any tab yields an empty list, not the whole array.
    if (indexBefore >= 0) {
        result.add(this.copyOfRange(indexBefore + 1, this.size))
    }
    return result.toList()
}

// The response-body readers below are the names the DTOs call; each reads like nextGwResponseValue.
fun Iterator<String>.nextValueOrEmpty(): String = nextGwResponseValue()

@JvmName("nextValueOrEmptyOf")
fun nextValueOrEmpty(iterator: Iterator<String>): String = iterator.nextGwResponseValue()

fun Iterator<String>.nextOrEmpty(): String = nextGwResponseValue()

fun Iterator<String>.getNextValueOrEmpty(): String = nextGwResponseValue()

fun Iterator<String>.nextValue(): String = nextGwResponseValue()

object ByteSplitter {
    // With limit 7 a gzip TSV body gives its six header fields and the compressed rest.
    fun split(bytes: ByteArray, limit: Int): List<ByteArray> = bytes.split(limit)

    fun nextValueOrEmpty(iterator: Iterator<String>): String = iterator.nextGwResponseValue()

    fun nextString(iterator: Iterator<String>): String = iterator.nextGwResponseValue()
}
