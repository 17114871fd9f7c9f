/*
 * Lists the chart-screen display modes and converts them to and from stored rawValue strings.
 * Besides the nullable fromDatabaseValue, the companion overrides requireFromDatabaseValue with a
 * strict lookup.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * チャート画面表示モード
 */
@Suppress("EnumEntryName")
enum class ChartMode(val rawValue: String) {

    SIMPLE("SIMPLE"),
    DETAIL("DETAIL"),
    ENTRY("ENTRY"),
    SPLIT1("SPLIT1"),
    SPLIT2("SPLIT2"),
    SPLIT3("SPLIT3"),
    SPLIT4("SPLIT4");

    /**
     * requireFromDatabaseValue uses first, which throws NoSuchElementException for an unknown
     * value such as "SPLIT5". For the same input, fromDatabaseValue returns null.
     */
    companion object : ValueConverter<ChartMode> {
        /**
         * 該当するモードが無ければ NoSuchElementException
         */
        override fun requireFromDatabaseValue(value: Any): ChartMode =
            ChartMode.values().first { it.rawValue == value }

        override fun fromDatabaseValue(databaseValue: Any?): ChartMode? =
            if (databaseValue == null) null else
                ChartMode.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: ChartMode): String {
            return value.rawValue
        }
    }
}
