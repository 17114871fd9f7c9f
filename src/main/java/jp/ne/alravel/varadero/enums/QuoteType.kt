/*
 * Converts the quote display marker between the enum constant, its database string and its HTS
 * code. NONE_VALUE's code is blank, and the codes "1" to "8" do not follow the order in which the
 * constants are declared.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 気配表示記号
 */
enum class QuoteType(val rawValue: String) {
    NONE_VALUE ("NONE_VALUE"), // (なし)
    BEFORE_OPEN ("BEFORE_OPEN"), // 寄付前
    SPECIAL ("SPECIAL"), // 特気
    ATTENTION ("ATTENTION"), // 注目気配
    CLOSE ("CLOSE"), // 終値
    OMISSION ("OMISSION"), // 約定省略
    BEFORE_STOP_SPECIAL ("BEFORE_STOP_SPECIAL"), // ストップ特気
    AFTER_CLOSE ("AFTER_CLOSE"), // 大引け後
    CONTINUOUS ("CONTINUOUS"); // 連続約定
    companion object: ValueConverter<QuoteType> {
        override fun fromDatabaseValue(value: Any?): QuoteType? = if (value == null)
            null
        else
            values().firstOrNull { it.rawValue == value }

        /**
         * A blank code maps to NONE_VALUE but null maps to null, so the two inputs are not
         * interchangeable. A padded code such as " 1" matches no branch and also gives null.
         */
        fun fromHtsValue(htsValue: String?) = when (htsValue) {
            "" -> NONE_VALUE
            "1" -> BEFORE_OPEN
            "2" -> ATTENTION
            "3" -> SPECIAL
            "4" -> AFTER_CLOSE
            "5" -> CLOSE
            "6" -> OMISSION
            "7" -> BEFORE_STOP_SPECIAL
            "8" -> CONTINUOUS
            else -> null
        }
        override fun toDatabaseValue(value: QuoteType): String = value.rawValue
    }

    /**
     * Codes do not follow declaration order: SPECIAL is "3" while ATTENTION is "2", and
     * AFTER_CLOSE is "4". Neither the ordinal nor the order of the constants can be used to derive
     * a code.
     */
    val htsValue: String
        get() = when (this) {
            NONE_VALUE -> ""
            BEFORE_OPEN -> "1"
            SPECIAL -> "3"
            ATTENTION -> "2"
            CLOSE -> "5"
            OMISSION -> "6"
            BEFORE_STOP_SPECIAL -> "7"
            AFTER_CLOSE -> "4"
            CONTINUOUS -> "8"
        }
}
