/*
 * Converts the price status between the enum constant, its database string and its HTS code. Only
 * the codes "4" to "6" are used, for DOWN, SAME and UP in that order.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 値段状態
 */
enum class PriceStatus(val rawValue: String) {
    DOWN ("DOWN"), // 4:前日比安値圏
    SAME ("SAME"), // 5:前日比気配中
    UP ("UP"); // 6:前日比高値圏
    companion object: ValueConverter<PriceStatus> {
        override fun fromDatabaseValue(value: Any?): PriceStatus? = if (value == null)
                null
            else
                values().firstOrNull { it.rawValue == value }

        /**
         * Codes below "4" are not mapped: "1" gives null, while "6" gives UP.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "4" -> DOWN
            "5" -> SAME
            "6" -> UP
            else -> null
        }
        override fun toDatabaseValue(value: PriceStatus): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            DOWN -> "4"
            SAME -> "5"
            UP -> "6"
        }
}
