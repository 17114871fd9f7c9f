/*
 * Stores values in a ValueConverter's database form; parsing passes the raw string, null included,
 * to the converter, and null writes empty.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

open class ConvertedProperty<T : Any>(override val key: String, private val converter: ValueConverter<T>) : PreferenceProperty<T>() {
    override fun parse(string: String?) = converter.fromDatabaseValue(string)
    override fun format(value: T?) = value?.let { converter.toDatabaseValue(it) } ?: ""
}
