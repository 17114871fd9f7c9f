/*
 * Converts the kind of a stop order between the enum constant, its database string and its HTS
 * code "1" to "5". Here NONE_VALUE has code "1", whereas in the execution-condition and expiry
 * enums it has code "0".
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 逆指値注文 種類
 */
enum class PaymentReserveType(val rawValue: String) {
    NONE_VALUE ("NONE_VALUE"), // 1:None
    SECONDARY_ORDER ("SECONDARY_ORDER"), // 2:二次発注
    PROFIT ("PROFIT"), // 3:利益
    LOSS ("LOSS"), // 4:損失
    PROFIT_AND_LOSS ("PROFIT_AND_LOSS"); // 5:損益
    companion object: ValueConverter<PaymentReserveType> {
        override fun fromDatabaseValue(value: Any?): PaymentReserveType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * An input of "0" returns null, not NONE_VALUE, because NONE_VALUE's code is "1"; likewise
         * "5" gives PROFIT_AND_LOSS and "6" gives null.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "1" -> NONE_VALUE
            "2" -> SECONDARY_ORDER
            "3" -> PROFIT
            "4" -> LOSS
            "5" -> PROFIT_AND_LOSS
            else -> null
        }
        override fun toDatabaseValue(value: PaymentReserveType): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> "1"
            SECONDARY_ORDER -> "2"
            PROFIT -> "3"
            LOSS -> "4"
            PROFIT_AND_LOSS -> "5"
        }
}
