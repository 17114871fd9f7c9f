/*
 * Splits one comma-separated line into trimmed fields and exposes the first three as key, value
 * and category; a line with fewer fields throws during construction.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.ne.alravel.varadero.extensions.removePrefixZeroAll

class ResourceCsvRow(csv: String) {
    private val values = csv.split(",").map { it.trim() }

    private val key = values[0]

    private val value = values[1].removePrefixZeroAll()

    private val category = values[2]

    fun getKey() = key

    fun getValue() = value

    fun getCategory() = category
}
