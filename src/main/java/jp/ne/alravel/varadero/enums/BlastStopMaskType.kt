/*
 * Names the order-suppression flags and converts each between the enum entry, its stored rawValue
 * and an htsValue code. htsValue and the companion's fromHtsValue are paired tables that must stay
 * inverse to each other.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * ご注文抑止フラグ種別マスク
 */
@Suppress("EnumEntryName")
enum class BlastStopMaskType(val rawValue: String) {

    NONE_VALUE("NONE_VALUE"),
    JNX_ACCEPT_ORDER("JNX_ACCEPT_ORDER"),
    JNX_NEW_ORDER("JNX_NEW_ORDER"),
    DARKPOOL_ACCEPT_ORDER("DARKPOOL_ACCEPT_ORDER"),
    DARKPOOL_NEW_ORDER("DARKPOOL_NEW_ORDER"),
    JNX_ACCEPT_ORDER_DIFFER_UNIT("JNX_ACCEPT_ORDER_DIFFER_UNIT");

    /**
     * HTS 値変換
     */
    val htsValue: String
        get() = when (this) {
            // NONE_VALUE is "0", and each other code is a distinct power of two from "1" to "16".
            // fromHtsValue matches whole strings only, so a sum such as "3" maps to no entry and
            // returns null.
            NONE_VALUE -> "0"
            JNX_ACCEPT_ORDER -> "1"
            JNX_NEW_ORDER -> "2"
            DARKPOOL_ACCEPT_ORDER -> "4"
            DARKPOOL_NEW_ORDER -> "8"
            JNX_ACCEPT_ORDER_DIFFER_UNIT -> "16"
        }

    companion object : ValueConverter<BlastStopMaskType> {
        override fun fromDatabaseValue(databaseValue: Any?): BlastStopMaskType? =
            if (databaseValue == null) null else
                BlastStopMaskType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: BlastStopMaskType): String {
            return value.rawValue
        }

        /**
         * HTS 値変換
         */
        fun fromHtsValue(htsValue: String?): BlastStopMaskType? = when (htsValue) {
            "0" -> NONE_VALUE
            "1" -> JNX_ACCEPT_ORDER
            "2" -> JNX_NEW_ORDER
            "4" -> DARKPOOL_ACCEPT_ORDER
            "8" -> DARKPOOL_NEW_ORDER
            "16" -> JNX_ACCEPT_ORDER_DIFFER_UNIT
            else -> null
        }
    }
}
