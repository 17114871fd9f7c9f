/*
 * Converts a stop order's execution condition between the enum constant, the string stored in the
 * database (rawValue, identical to the constant name) and a numeric HTS code. A lookup in either
 * direction returns null, rather than throwing, for null or unrecognised input.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 逆指値注文 執行条件
 */
enum class PaymentReserveExecCondType(val rawValue: String) {
    NONE_VALUE ("NONE_VALUE"), // 0:未設定
    LIMIT_OR_CLOSING_MARKET ("LIMIT_OR_CLOSING_MARKET"), // 1:指値または引成 ※ 「3:引成」は存在しない！
    SOR ("SOR"); // 2:SOR
    companion object: ValueConverter<PaymentReserveExecCondType> {
        /**
         * rawValue is compared with equals against an Any?, so only a String can match; a number
         * such as 1 returns null.
         */
        override fun fromDatabaseValue(value: Any?): PaymentReserveExecCondType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "0" -> NONE_VALUE
            "1" -> LIMIT_OR_CLOSING_MARKET
            "2" -> SOR
            else -> null
        }
        override fun toDatabaseValue(value: PaymentReserveExecCondType): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> "0"
            LIMIT_OR_CLOSING_MARKET -> "1"
            SOR -> "2"
        }
}
