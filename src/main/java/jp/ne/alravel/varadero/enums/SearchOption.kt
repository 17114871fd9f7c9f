/*
 * Names the search option modes and converts each mode to and from database text and to an HTS
 * request code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 検索オプション
 */
enum class SearchOption(val rawValue: String) {
    /** ダイアログなし */
    ALL("ALL"),
    /** 各信用ごと */
    EACH_MARGIN("EACH_MARGIN"),
    /** 売買区別 */
    BUY_SELL_TYPE("BUY_SELL_TYPE");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            // Codes follow declaration order from "0", so BUY_SELL_TYPE gives "2".
            return when (this) {
                ALL -> "0"
                EACH_MARGIN -> "1"
                BUY_SELL_TYPE -> "2"
            }
        }

    companion object : ValueConverter<SearchOption> {
        override fun fromDatabaseValue(dbValue: Any?): SearchOption? {
            // A null stored value returns null before the scan, and unmatched text also returns
            // null.
            if (dbValue == null) return null
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: SearchOption): String {
            return value.rawValue
        }
    }
}
