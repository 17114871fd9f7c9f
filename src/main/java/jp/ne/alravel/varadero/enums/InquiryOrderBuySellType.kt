/*
 * Buy/sell filter for order inquiries, carrying a stored rawValue and a numeric htsValue code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 売買区分
 */
enum class InquiryOrderBuySellType constructor(val rawValue: String) {
    ALL("ALL"),
    BUY("BUY"),
    SELL("SELL");

    /**
     * Codes do not follow declaration order: BUY gives "3" and SELL gives "1". Only the
     * constant-to-code direction is defined in this type.
     */
    val htsValue: String
        get() = when (this) {
            ALL -> "0"
            BUY -> "3"
            SELL -> "1"
        }

    companion object:
            ValueConverter<InquiryOrderBuySellType> {
        override fun fromDatabaseValue(rawValue: Any?): InquiryOrderBuySellType? = values().find { it.rawValue == rawValue }

        override fun toDatabaseValue(value: InquiryOrderBuySellType): String {
            return value.rawValue
        }
    }
}
