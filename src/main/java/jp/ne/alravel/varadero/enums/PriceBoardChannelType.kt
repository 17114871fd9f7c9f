/*
 * Converts the price-board channel type between the enum constant, its database string and its HTS
 * code. The codes are "1", "2", "4", "5" and "6", so "3" is not assigned. An unknown or null input
 * to either lookup gives null.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 気配版通知対応板種別
 */
enum class PriceBoardChannelType(val rawValue: String) {
    PRICE_BOARD ("PRICE_BOARD"),
    PRICE_BOARD_CLASSIC ("PRICE_BOARD_CLASSIC"),
    NET_STOCK_HIGH_SPEED ("NET_STOCK_HIGH_SPEED"),
    KABU_TOUCH ("KABU_TOUCH"),
    VARADERO ("VARADERO");
    companion object: ValueConverter<PriceBoardChannelType> {
        override fun fromDatabaseValue(value: Any?): PriceBoardChannelType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * Because the codes skip "3", the ordinal cannot stand in for the code. For example,
         * NET_STOCK_HIGH_SPEED has ordinal 2 but code "4". A code of "3" falls through to null.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "1" -> PRICE_BOARD
            "2" -> PRICE_BOARD_CLASSIC
            "4" -> NET_STOCK_HIGH_SPEED
            "5" -> KABU_TOUCH
            "6" -> VARADERO
            else -> null
        }
        override fun toDatabaseValue(value: PriceBoardChannelType): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            PRICE_BOARD -> "1"
            PRICE_BOARD_CLASSIC -> "2"
            NET_STOCK_HIGH_SPEED -> "4"
            KABU_TOUCH -> "5"
            VARADERO -> "6"
        }
}
