/*
 * Persists three fraction modes by rawValue through the companion. An unrecognised or null stored
 * value converts to null, not to a default such as UNSPECIFIED.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class FractionType(val rawValue: String) {
    UNSPECIFIED("UNSPECIFIED"), ZEROFILL("ZEROFILL"), VARIABLE("VARIABLE");

    companion object:
            ValueConverter<FractionType> {
        override fun fromDatabaseValue(rawValue: Any?): FractionType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: FractionType): String {
            return value.rawValue
        }
    }
}
