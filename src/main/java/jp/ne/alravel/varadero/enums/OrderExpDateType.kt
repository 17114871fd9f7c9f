/*
 * Converts order expiry kinds between the enum, a database string and an HTS code string from "0"
 * to "2". The companion object is the ValueConverter, and fromHtsValue reverses htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderExpDateType(val rawValue: kotlin.String) {
    DAY("DAY"),
    WEEK("WEEK"),
    CURRENT_SESSION("CURRENT_SESSION");

    companion object : ValueConverter<OrderExpDateType> {
        override fun toDatabaseValue(value: OrderExpDateType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderExpDateType? {
            if (value == null) return null
            return OrderExpDateType.values().firstOrNull { it.rawValue == value }
        }
        
        /**
         * Unlisted codes and null return null rather than throwing.
         */
        fun fromHtsValue(value: String?): OrderExpDateType? = when (value) {
            "0" -> DAY
            "1" -> WEEK
            "2" -> CURRENT_SESSION
            else -> null
        }
    }
    
    val htsValue: String
        get() = when (this) {
            DAY -> "0"
            WEEK -> "1"
            CURRENT_SESSION -> "2"
        }
}
