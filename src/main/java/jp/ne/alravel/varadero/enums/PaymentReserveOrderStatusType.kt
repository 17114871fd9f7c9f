/*
 * Converts a stop order's status between the enum constant, its database string and its HTS code.
 * The ten statuses use codes "1" to "9" and "11", so there is no code "0" or "10". An unset status
 * is held as null rather than as a constant.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 逆指値注文 ステータス
 */
enum class PaymentReserveOrderStatusType(val rawValue: String) {
    // 0:未設定 ※null
    ACCEPTED ("ACCEPTED"), // 1:受付済 // ※「0:未設定」は存在しない
    ORDERED ("ORDERED"), // 2:発注済
    ORDER_FAILURE ("ORDER_FAILURE"), // 3:発注失敗
    CORRECTING ("CORRECTING"), // 4:訂正中
    CORRECTED ("CORRECTED"), // 5:訂正完了
    CORRECT_FAILURE ("CORRECT_FAILURE"), // 6:訂正失敗
    CANCELING ("CANCELING"), // 7:取消中
    CANCELLED ("CANCELLED"), // 8:取消完了
    CANCELL_FAILURE ("CANCELL_FAILURE"), // 9:取消失敗
    EXPIRED ("EXPIRED"); // 11:期限切れ
    companion object: ValueConverter<PaymentReserveOrderStatusType> {
        override fun fromDatabaseValue(value: Any?): PaymentReserveOrderStatusType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * There is no branch for "0" or "10", so those codes come back as null just like any other
         * unlisted code or null input. Here, null covers both an unset status and an unrecognised
         * one.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "1" -> ACCEPTED
            "2" -> ORDERED
            "3" -> ORDER_FAILURE
            "4" -> CORRECTING
            "5" -> CORRECTED
            "6" -> CORRECT_FAILURE
            "7" -> CANCELING
            "8" -> CANCELLED
            "9" -> CANCELL_FAILURE
            "11" -> EXPIRED
            else -> null
        }
        override fun toDatabaseValue(value: PaymentReserveOrderStatusType): String = value.rawValue
    }

    /**
     * This when covers every constant without an else, so a new constant will not compile until it
     * gets a code here. fromHtsValue does have an else, so it would return null for the new code
     * unless it is added there as well.
     */
    val htsValue: String
        get() = when (this) {
            ACCEPTED -> "1"
            ORDERED -> "2"
            ORDER_FAILURE -> "3"
            CORRECTING -> "4"
            CORRECTED -> "5"
            CORRECT_FAILURE -> "6"
            CANCELING -> "7"
            CANCELLED -> "8"
            CANCELL_FAILURE -> "9"
            EXPIRED -> "11"
        }
}
