/*
 * Market filter for order inquiries, stored by rawValue and sent as an htsValue code. The htsValue
 * getter and fromHtsValue must stay mirror images of each other.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 市場
 */
enum class InquiryOrderMarketType constructor(val rawValue: String) {
    ALL("ALL"),
    TSE("TSE"),
    NSE("NSE"),
    FSE("FSE"),
    SSE("SSE"),
    JNX("JNX"),
    NOT_JNX("NOT_JNX");

    /**
     * Codes are sparse and not sequential; for example JNX is "11" and NOT_JNX is "91", so ordinal
     * arithmetic cannot replace this table.
     */
    val htsValue: String
        get() = when (this) {
            ALL -> "0"
            TSE -> "1"
            NSE -> "3"
            FSE -> "6"
            SSE -> "8"
            JNX -> "11"
            NOT_JNX -> "91"
        }

    companion object:
            ValueConverter<InquiryOrderMarketType> {
        /**
         * Unlisted codes such as "2", and null, return null.
         */
        fun fromHtsValue(htsValue: String?): InquiryOrderMarketType? {
            return when (htsValue) {
                "0" -> ALL
                "1" -> TSE
                "3" -> NSE
                "6" -> FSE
                "8" -> SSE
                "11" -> JNX
                "91" -> NOT_JNX
                else -> null
            }
        }

        override fun fromDatabaseValue(rawValue: Any?): InquiryOrderMarketType? = values().find { it.rawValue == rawValue }

        override fun toDatabaseValue(value: InquiryOrderMarketType): String {
            return value.rawValue
        }
    }
}
