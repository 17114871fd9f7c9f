/*
 * Converts order history statuses between the enum, a database string and an HTS code string. The
 * companion object does the database side as a ValueConverter and decodes HTS codes, while
 * htsValue encodes them. Both tables must list the same pairs so that a round trip returns the
 * starting constant.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderHistoryOrderStatusType(val rawValue: kotlin.String) {
    OBSERVE("OBSERVE"),
    ACCEPTED("ACCEPTED"),
    ORDERED("ORDERED"),
    ORDER_FAILURE("ORDER_FAILURE"),
    CORRECTING("CORRECTING"),
    CORRECTED("CORRECTED"),
    CORRECT_FAILURE("CORRECT_FAILURE"),
    CANCELING("CANCELING"),
    CANCELLED("CANCELLED"),
    /**
     * rawValue is stored exactly as written, so changing its spelling would stop fromDatabaseValue
     * from matching rows already saved with it.
     */
    CANCELL_FAILURE("CANCELL_FAILURE"),
    EXECUTED("EXECUTED"),
    EXPIRED("EXPIRED"),
    WAIT_ORDER("WAIT_ORDER");

    companion object : ValueConverter<OrderHistoryOrderStatusType> {
        override fun toDatabaseValue(value: OrderHistoryOrderStatusType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderHistoryOrderStatusType? {
            if (value == null) return null
            return OrderHistoryOrderStatusType.values().firstOrNull { it.rawValue == value }
        }

        /**
         * Codes "12" to "14" are not mapped and give null, and the numbering differs from
         * OrderStatusType: "3" here is ORDER_FAILURE but CORRECTING there.
         */
        fun fromHtsValue(value: String?): OrderHistoryOrderStatusType? = when (value) {
            "0" -> OBSERVE
            "1" -> ACCEPTED
            "2" -> ORDERED
            "3" -> ORDER_FAILURE
            "4" -> CORRECTING
            "5" -> CORRECTED
            "6" -> CORRECT_FAILURE
            "7" -> CANCELING
            "8" -> CANCELLED
            "9" -> CANCELL_FAILURE
            "10" -> EXECUTED
            "11" -> EXPIRED
            "15" -> WAIT_ORDER
            else -> null
        }
    }

    val htsValue: String
        get() = when (this) {
            OBSERVE -> "0"
            ACCEPTED -> "1"
            ORDERED -> "2"
            ORDER_FAILURE -> "3"
            CORRECTING -> "4"
            CORRECTED -> "5"
            CORRECT_FAILURE -> "6"
            CANCELING -> "7"
            CANCELLED -> "8"
            CANCELL_FAILURE -> "9"
            EXECUTED -> "10"
            EXPIRED -> "11"
            WAIT_ORDER -> "15"
        }
}
