/*
 * Lists the chart-screen display types SINGLE, QUADRUPLE and COMPARISON and stores each as its
 * rawValue string. fromDatabaseValue returns null for null or for any value that matches no entry.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * チャート画面表示タイプ
 */
@Suppress("EnumEntryName")
enum class ChartHostType(val rawValue: String) {

    SINGLE("SINGLE"),
    QUADRUPLE("QUADRUPLE"),
    COMPARISON("COMPARISON");

    companion object : ValueConverter<ChartHostType> {
        override fun fromDatabaseValue(databaseValue: Any?): ChartHostType? =
            if (databaseValue == null) null else
                ChartHostType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: ChartHostType): String {
            return value.rawValue
        }
    }
}
