/*
 * Names the five comparison conditions an alert trigger can use (strict and inclusive over and
 * under, plus equality) and converts each to and from database text through the companion
 * ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * アラートトリガーの条件タイプ
 */
enum class StockAlertTriggerConditionType(val rawValue: String) {
    /** 超過 */
    OVER("OVER"),
    /** 以上 */
    EQUAL_OR_OVER("EQUAL_OR_OVER"),
    /** 一致 */
    EQUAL("EQUAL"),
    /** 以下 */
    EQUAL_OR_UNDER("EQUAL_OR_UNDER"),
    /** 割れ */
    UNDER("UNDER");

    companion object : ValueConverter<StockAlertTriggerConditionType> {
        override fun fromDatabaseValue(dbValue: Any?): StockAlertTriggerConditionType? {
            if (dbValue == null) return null
            // Null or unknown text gives null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: StockAlertTriggerConditionType): String {
            return value.rawValue
        }
    }
}
