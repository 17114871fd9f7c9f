/*
 * Names the eight refund-deadline display types and converts each one in two ways: to and from
 * database text through the companion ValueConverter, and to and from a one-digit HTS request
 * code. The two code mappings are written out separately in htsValue and fromHtsValue, so adding a
 * constant means editing both. The database text always matches the constant name.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 返済期限表示タイプ
 */
enum class RefundDisplayType(val rawValue: String) {
    /** 返済期限表示タイプ売り指定あり */
    SELL_DEFINATE("SELL_DEFINATE"),
    /** 返済期限表示タイプ買い指定あり */
    BUY_DEFINATE("BUY_DEFINATE"),
    /** 返済期限表示タイプ売り指定なし */
    SELL_INDEFINATE("SELL_INDEFINATE"),
    /** 返済期限表示タイプ買い指定なし */
    BUY_INDEFINATE("BUY_INDEFINATE"),
    /** 返済期限表示タイプ売り日計 */
    SELL_DAY("SELL_DAY"),
    /** 返済期限表示タイプ買い日計 */
    BUY_DAY("BUY_DAY"),
    /** 返済期限表示タイプ売り空売 */
    SELL_SHORT("SELL_SHORT"),
    /** 返済期限表示タイプ買い空売 */
    BUY_SHORT("BUY_SHORT");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            // Codes run from "0" to "7" in declaration order, so BUY_DAY, for example, gives "5".
            return when (this) {
                SELL_DEFINATE -> "0"
                BUY_DEFINATE -> "1"
                SELL_INDEFINATE -> "2"
                BUY_INDEFINATE -> "3"
                SELL_DAY -> "4"
                BUY_DAY -> "5"
                SELL_SHORT -> "6"
                BUY_SHORT -> "7"
            }
        }

    companion object : ValueConverter<RefundDisplayType> {
        override fun fromDatabaseValue(dbValue: Any?): RefundDisplayType? {
            if (dbValue == null) return null
            return values().find { it.rawValue == dbValue }
        }

        /**
         * HTS APIリクエストに使用されている文字列から対応する列挙型を返します。
         */
        fun fromHtsValue(htsValue: String?): RefundDisplayType? {
            // This is the inverse of htsValue. A null input, or any code outside "0" to "7" such
            // as "07", gives null.
            return when (htsValue) {
                "0" -> SELL_DEFINATE
                "1" -> BUY_DEFINATE
                "2" -> SELL_INDEFINATE
                "3" -> BUY_INDEFINATE
                "4" -> SELL_DAY
                "5" -> BUY_DAY
                "6" -> SELL_SHORT
                "7" -> BUY_SHORT
                else -> null
            }
        }

        override fun toDatabaseValue(value: RefundDisplayType): String {
            return value.rawValue
        }
    }
}
