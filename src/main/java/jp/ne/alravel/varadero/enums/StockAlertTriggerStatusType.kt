/*
 * Names the disabled, enabled and triggered states of an alert trigger and converts each state to
 * and from database text through the companion ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * アラートトリガーのステータス
 */
enum class StockAlertTriggerStatusType(val rawValue: String) {
    /** 無効化 */
    DISABLED("DISABLED"),
    /** 有効 */
    ENABLED("ENABLED"),
    /** 発動済み */
    TRIGGERED("TRIGGERED");

    companion object : ValueConverter<StockAlertTriggerStatusType> {
        override fun fromDatabaseValue(dbValue: Any?): StockAlertTriggerStatusType? {
            if (dbValue == null) return null
            // The stored text must equal the constant name exactly; anything else, or null, gives
            // null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: StockAlertTriggerStatusType): String {
            return value.rawValue
        }
    }
}
