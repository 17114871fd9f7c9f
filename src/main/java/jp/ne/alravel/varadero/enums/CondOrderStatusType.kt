/*
 * Lists the stop-order statuses and converts each between the enum entry, its stored rawValue and
 * an htsValue code. htsValue and the companion's fromHtsValue are paired hand-written tables that
 * must invert each other.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 逆指値ステータス種別
 */
@Suppress("EnumEntryName")
enum class CondOrderStatusType(val rawValue: String) {

    ACCEPTED("ACCEPTED"),
    OBSERVE("OBSERVE"),
    REGISTER_FAILURE("REGISTER_FAILURE"),
    CORRECTING("CORRECTING"),
    CORRECTED("CORRECTED"),
    CORRECT_FAILURE("CORRECT_FAILURE"),
    CANCELING("CANCELING"),
    CANCELED("CANCELED"),
    MATCHING("MATCHING");

    /**
     * HTS 値変換
     */
    val htsValue: String
        get() = when (this) {
            // ACCEPTED through CANCELED take "1" to "8" in declaration order.
            ACCEPTED -> "1"
            OBSERVE -> "2"
            REGISTER_FAILURE -> "3"
            CORRECTING -> "4"
            CORRECTED -> "5"
            CORRECT_FAILURE -> "6"
            CANCELING -> "7"
            CANCELED -> "8"
            // MATCHING jumps to "12", so fromHtsValue returns null for "9", "10" and "11", as it
            // does for any other unlisted code. The exhaustive when forces a code for any new
            // entry.
            MATCHING -> "12"
        }

    companion object : ValueConverter<CondOrderStatusType> {
        override fun fromDatabaseValue(databaseValue: Any?): CondOrderStatusType? =
            if (databaseValue == null) null else
                CondOrderStatusType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: CondOrderStatusType): String {
            return value.rawValue
        }

        /**
         * HTS 値変換
         */
        fun fromHtsValue(htsValue: String?): CondOrderStatusType? = when (htsValue) {
            "1" -> ACCEPTED
            "2" -> OBSERVE
            "3" -> REGISTER_FAILURE
            "4" -> CORRECTING
            "5" -> CORRECTED
            "6" -> CORRECT_FAILURE
            "7" -> CANCELING
            "8" -> CANCELED
            "12" -> MATCHING
            else -> null
        }
    }
}
