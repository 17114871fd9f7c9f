/*
 * Names the two chart styles, CANDLE and LINE, and stores each as its rawValue. Reading back
 * matches the string exactly and case-sensitively, so "candle" or null gives null.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * チャートタイプ
 */
@Suppress("EnumEntryName")
enum class ChartType(val rawValue: String) {

    CANDLE("CANDLE"),
    LINE("LINE");

    companion object : ValueConverter<ChartType> {
        override fun fromDatabaseValue(databaseValue: Any?): ChartType? =
            if (databaseValue == null) null else
                ChartType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: ChartType): String {
            return value.rawValue
        }
    }
}
