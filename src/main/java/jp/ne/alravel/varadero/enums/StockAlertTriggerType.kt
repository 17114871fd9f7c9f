/*
 * Names the seven market events an alert trigger can watch, from price and volume to special
 * quotes and price limits, and converts each to and from database text through the companion
 * ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * アラートトリガーのタイプ
 */
enum class StockAlertTriggerType(val rawValue: String) {
    /** 株価 */
    STOCK_PRICE("STOCK_PRICE"),
    /** 騰落レシオ */
    UP_DOWN_RATIO("UP_DOWN_RATIO"),
    /** 出来高 */
    VOLUME("VOLUME"),
    /** 気配(特別買気配のみ) */
    SPECIAL_QUOTE_BUY("SPECIAL_QUOTE_BUY"),
    /** 気配(特別売気配のみ) */
    SPECIAL_QUOTE_SELL("SPECIAL_QUOTE_SELL"),
    /** ストップ高 */
    STOP_HIGH("STOP_HIGH"),
    /** ストップ安 */
    STOP_LOW("STOP_LOW");

    companion object : ValueConverter<StockAlertTriggerType> {
        override fun fromDatabaseValue(dbValue: Any?): StockAlertTriggerType? {
            if (dbValue == null) return null
            // The match on rawValue is case-sensitive, so "volume" gives null rather than VOLUME.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: StockAlertTriggerType): String {
            return value.rawValue
        }
    }
}
