/*
 * Converts the ranking exchange between the enum constant and its database string. It has no HTS
 * code, so it is converted only through the database methods.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * ランキング取引所種別
 */
enum class RankingExchangeType(val rawValue: String) {
    JPX("JPX"), // 東証（株式取引市場）
    PTS("PTS"); // PTS（私設取引システム）
    companion object: ValueConverter<RankingExchangeType> {
        /**
         * Unknown strings such as "TSE", values that are not Strings, and null all yield null.
         */
        override fun fromDatabaseValue(value: Any?): RankingExchangeType? = if (value == null)
                null
            else
                values().firstOrNull { it.rawValue == value }

        override fun toDatabaseValue(value: RankingExchangeType): String = value.rawValue
    }
}
