/*
 * Represents the BUY or SELL side, stored by rawValue through the companion converter and
 * exchanged as an htsValue code that fromHtsValue reverses.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 売買区分種別
 */
@Suppress("EnumEntryName")
enum class BuySellType(val rawValue: String) {

    BUY("BUY"),
    SELL("SELL");

    /**
     * HTS 値変換
     */
    val htsValue: String
        get() = when (this) {
            // Codes do not follow declaration order: BUY is "3" and SELL is "1". So
            // fromHtsValue("1") returns SELL, and "2" returns null.
            BUY -> "3"
            SELL -> "1"
        }

    companion object : ValueConverter<BuySellType> {
        override fun fromDatabaseValue(databaseValue: Any?): BuySellType? =
            if (databaseValue == null) null else
                BuySellType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: BuySellType): String {
            return value.rawValue
        }

        /**
         * HTS 値変換
         */
        fun fromHtsValue(htsValue: String?): BuySellType? = when (htsValue) {
            "3" -> BUY
            "1" -> SELL
            else -> null
        }
    }
}
