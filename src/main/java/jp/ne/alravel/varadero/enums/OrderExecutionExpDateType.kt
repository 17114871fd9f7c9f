/*
 * Converts order execution expiry kinds between the enum, a database string and an HTS code
 * string. The companion object handles the database side through ValueConverter, and fromHtsValue
 * reverses htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderExecutionExpDateType(val rawValue: kotlin.String) {
    DAY("DAY"),
    WEEK("WEEK"),
    CURRENT_SESSION("CURRENT_SESSION"),
    MORNING_SESSION("MORNING_SESSION"),
    AFTERNOON_SESSION("AFTERNOON_SESSION");

    companion object : ValueConverter<OrderExecutionExpDateType> {
        override fun toDatabaseValue(value: OrderExecutionExpDateType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderExecutionExpDateType? {
            if (value == null) return null
            return OrderExecutionExpDateType.values().firstOrNull { it.rawValue == value }
        }
        
        /**
         * HTS codes here start at "2", so "0" and "1" give null; they differ from
         * OrderExpDateType, where "2" means CURRENT_SESSION rather than DAY.
         */
        fun fromHtsValue(value: String?): OrderExecutionExpDateType? = when (value) {
            "2" -> DAY
            "3" -> WEEK
            "4" -> CURRENT_SESSION
            "5" -> MORNING_SESSION
            "6" -> AFTERNOON_SESSION
            else -> null
        }
    }
    
    val htsValue: String
        get() = when (this) {
            DAY -> "2"
            WEEK -> "3"
            CURRENT_SESSION -> "4"
            MORNING_SESSION -> "5"
            AFTERNOON_SESSION -> "6"
        }
}
