/*
 * Converts a two-valued type between the database strings "PRE" and "CONF", the HTS codes "1" and
 * "2", and the enum constants. Null or unknown input to either lookup gives null.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 事前事後型
 */
enum class PreConfType(val rawValue: String) {
    PRE ("PRE"),
    CONF ("CONF");
    companion object: ValueConverter<PreConfType> {
        override fun fromDatabaseValue(value: Any?): PreConfType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * Any code other than "1" or "2", "0" included, returns null.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "1" -> PRE
            "2" -> CONF
            else -> null
        }
        override fun toDatabaseValue(value: PreConfType): String = value.rawValue
    }

    val htsValue: String
        get() = when (this) {
            PRE -> "1"
            CONF -> "2"
        }
}
