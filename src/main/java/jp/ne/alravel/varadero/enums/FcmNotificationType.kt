/*
 * Notification kinds stored as one-letter codes rather than names. The database therefore holds
 * "N", "T" or "C", and a name-based lookup such as valueOf would not read them back.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class FcmNotificationType(val rawValue: String) {
    NOTICE("N"),
    TRIGGER("T"),
    CONTRACT("C");

    companion object:
            ValueConverter<FcmNotificationType> {
        override fun fromDatabaseValue(rawValue: Any?): FcmNotificationType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: FcmNotificationType): String {
            return value.rawValue
        }
    }
}
