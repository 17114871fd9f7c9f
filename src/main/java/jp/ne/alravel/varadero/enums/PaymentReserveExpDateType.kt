/*
 * Converts a stop order's expiry type between the enum constant, its database string and its HTS
 * code "0" to "4", where "0" is the unset NONE_VALUE. An unknown or null input to either lookup
 * gives null.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 逆指値注文 有効期限タイプ
 */
enum class PaymentReserveExpDateType(val rawValue: String) {
    NONE_VALUE ("NONE_VALUE"), // 0:未設定
    DAYTIME ("DAYTIME"), // 1:当日昼
    DAY ("DAY"), // 2:当日
    WEEK ("WEEK"), // 3:今週末
    CURRENT_SESSION ("CURRENT_SESSION"); // 4:当日中
    companion object: ValueConverter<PaymentReserveExpDateType> {
        override fun fromDatabaseValue(value: Any?): PaymentReserveExpDateType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * Keep this table and htsValue in step, so that fromHtsValue(c.htsValue) returns c for
         * every constant; for example WEEK gives "3", and "3" gives back WEEK.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "0" -> NONE_VALUE
            "1" -> DAYTIME
            "2" -> DAY
            "3" -> WEEK
            "4" -> CURRENT_SESSION
            else -> null
        }
        override fun toDatabaseValue(value: PaymentReserveExpDateType): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> "0"
            DAYTIME -> "1"
            DAY -> "2"
            WEEK -> "3"
            CURRENT_SESSION -> "4"
        }
}
