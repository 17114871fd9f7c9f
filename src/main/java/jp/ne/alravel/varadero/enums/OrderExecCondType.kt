/*
 * Converts order execution conditions between the enum, its database string and its HTS code
 * string. The companion object handles the database side through ValueConverter and decodes HTS
 * codes, and htsValue encodes them. The codes run from "0" to "10" without gaps, one per constant.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderExecCondType(val rawValue: String) {
    NONE_VALUE("NONE_VALUE"),
    OPENING("OPENING"),
    CLOSING("CLOSING"),
    LIMIT_OR_CLOSING_MARKET("LIMIT_OR_CLOSING_MARKET"),
    IOC("IOC"),
    FAK("FAK"),
    SOR("SOR"),
    CROSS("CROSS"),
    CROSS_RESERVATION("CROSS_RESERVATION"),
    CLOSE_CROSS_NOT_ORDERED("CLOSE_CROSS_NOT_ORDERED"),
    CLOSE_CROSS_ORDERED("CLOSE_CROSS_ORDERED");

    companion object : ValueConverter<OrderExecCondType> {
        override fun toDatabaseValue(value: OrderExecCondType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderExecCondType? {
            if (value == null) return null
            return OrderExecCondType.values().firstOrNull { it.rawValue == value }
        }

        /**
         * Matching is exact text: "10" gives CLOSE_CROSS_ORDERED, but "010", " 1" or null fall to
         * else and give null, so callers must handle a null result.
         */
        fun fromHtsValue(value: String?): OrderExecCondType? = when (value) {
            "0" -> NONE_VALUE
            "1" -> OPENING
            "2" -> CLOSING
            "3" -> LIMIT_OR_CLOSING_MARKET
            "4" -> IOC
            "5" -> FAK
            "6" -> SOR
            "7" -> CROSS
            "8" -> CROSS_RESERVATION
            "9" -> CLOSE_CROSS_NOT_ORDERED
            "10" -> CLOSE_CROSS_ORDERED
            else -> null
        }
    }

    /**
     * This when has no else, so a new constant will not compile until it gets a code here;
     * fromHtsValue has an else and must be extended by hand to keep the round trip.
     */
    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> "0"
            OPENING -> "1"
            CLOSING -> "2"
            LIMIT_OR_CLOSING_MARKET -> "3"
            IOC -> "4"
            FAK -> "5"
            SOR -> "6"
            CROSS -> "7"
            CROSS_RESERVATION -> "8"
            CLOSE_CROSS_NOT_ORDERED -> "9"
            CLOSE_CROSS_ORDERED -> "10"
        }
}
