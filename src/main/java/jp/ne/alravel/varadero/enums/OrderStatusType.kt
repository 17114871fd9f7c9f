/*
 * Converts order statuses between the enum, a database string and an HTS code string. The
 * companion object is the ValueConverter for database reads and writes and also decodes HTS codes,
 * while htsValue encodes them.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderStatusType(val rawValue: String) {
    OBSERVE("OBSERVE"),
    ACCEPTED("ACCEPTED"),
    ORDERED("ORDERED"),
    CORRECTING("CORRECTING"),
    CORRECTED("CORRECTED"),
    CANCELING("CANCELING"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    EXECUTED("EXECUTED"),
    EXECUTED_PART("EXECUTED_PART"),
    GTC_EXPIRED("GTC_EXPIRED"),
    WAIT_ORDER("WAIT_ORDER"),
    GTC_PART_EXPIRED("GTC_PART_EXPIRED");

    companion object : ValueConverter<OrderStatusType> {
        override fun toDatabaseValue(value: OrderStatusType): String = value.rawValue

        override fun fromDatabaseValue(value: Any?): OrderStatusType? {
            if (value == null) return null
            return OrderStatusType.values().firstOrNull { it.rawValue == value }
        }

        /**
         * The HTS codes have gaps: "9", "11", "13" and "15" to "20" match no constant and return
         * null, as do null and any other string.
         */
        fun fromHtsValue(value: String?): OrderStatusType? = when (value) {
            "0" -> OBSERVE
            "1" -> ACCEPTED
            "2" -> ORDERED
            "3" -> CORRECTING
            "4" -> CORRECTED
            "5" -> CANCELING
            "6" -> CANCELLED
            "7" -> EXPIRED
            "8" -> EXECUTED
            "10" -> EXECUTED_PART
            "12" -> GTC_EXPIRED
            "14" -> WAIT_ORDER
            "21" -> GTC_PART_EXPIRED
            else -> null
        }
    }

    /**
     * This when has no else, so a new constant will not compile until it is given a code here.
     * fromHtsValue must be extended separately, or that code will decode to null.
     */
    val htsValue: String
        get() = when (this) {
            OBSERVE -> "0"
            ACCEPTED -> "1"
            ORDERED -> "2"
            CORRECTING -> "3"
            CORRECTED -> "4"
            CANCELING -> "5"
            CANCELLED -> "6"
            EXPIRED -> "7"
            EXECUTED -> "8"
            EXECUTED_PART -> "10"
            GTC_EXPIRED -> "12"
            WAIT_ORDER -> "14"
            GTC_PART_EXPIRED -> "21"
        }
}
