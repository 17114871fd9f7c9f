/*
 * Names the market filters for a search and converts each one to database text through the
 * companion ValueConverter and to and from an HTS request code. The htsValue and fromHtsValue
 * tables mirror each other.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/** 
市場
 */
enum class SearchMarketType(val rawValue: String) {
    /** すべて */
    ALL("ALL"),
    /** 東証 */
    TSE("TSE"),
    /** 名証 */
    NSE("NSE"),
    /** 福証 */
    FSE("FSE"),
    /** 札証 */
    SSE("SSE"),
    /** JNX */
    JNX("JNX"),
    /** JNX以外 */
    EXCEPT_JNX("EXCEPT_JNX");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            // Codes are not contiguous: NSE is "3", JNX is "11" and EXCEPT_JNX is "91". Each code
            // is distinct, so the reverse lookup is unambiguous.
            return when (this) {
                ALL -> "0"
                TSE -> "1"
                NSE -> "3"
                FSE -> "6"
                SSE -> "8"
                JNX -> "11"
                EXCEPT_JNX -> "91"
            }
        }

    companion object : ValueConverter<SearchMarketType> {
        override fun fromDatabaseValue(dbValue: Any?): SearchMarketType? {
            if (dbValue == null) return null
            return values().find { it.rawValue == dbValue }
        }

        /**
         * HTS APIリクエストに使用されている文字列から対応する列挙型を返します。
         */
        fun fromHtsValue(value: String?): SearchMarketType? {
            // The match is on the exact string, so "11" gives JNX, while "011" or null gives null.
            return when (value) {
                "0" -> ALL
                "1" -> TSE
                "3" -> NSE
                "6" -> FSE
                "8" -> SSE
                "11" -> JNX
                "91" -> EXCEPT_JNX
                else -> null
            }
        }

        override fun toDatabaseValue(value: SearchMarketType): String {
            return value.rawValue
        }
    }
}
