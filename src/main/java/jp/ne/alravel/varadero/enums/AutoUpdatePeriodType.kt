/*
 * Lists the automatic data-refresh intervals and converts each to and from its stored rawValue
 * through the companion converter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * データ自動更新周期タイプ
 */
@Suppress("EnumEntryName")
enum class AutoUpdatePeriodType(val rawValue: String) {

    /**
     * NONE_VALUE is a stored entry in its own right and is not the same as a missing value:
     * reading null gives Kotlin null, not NONE_VALUE.
     */
    NONE_VALUE("NONE_VALUE"),
    FIVE_SECONDS("FIVE_SECONDS"),
    TEN_SECONDS("TEN_SECONDS"),
    ONE_MINUTES("ONE_MINUTES"),
    FIVE_MINUTES("FIVE_MINUTES"),
    TEN_MINUTES("TEN_MINUTES");

    companion object : ValueConverter<AutoUpdatePeriodType> {
        override fun fromDatabaseValue(databaseValue: Any?): AutoUpdatePeriodType? =
            if (databaseValue == null) null else
                AutoUpdatePeriodType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: AutoUpdatePeriodType): String {
            return value.rawValue
        }
    }
}
