/*
 * Order-status filter for inquiries, stored by rawValue through the companion and converted to a
 * numeric htsValue code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 注文状況
 */
enum class InquiryOrderOrderStatusType constructor(val rawValue: String) {
    ALL("ALL"),
    VALID("VALID"),
    INVALID("INVALID"),
    EXECUTED("EXECUTED"),
    COLLECTABLE_OR_CANCELLABLE("COLLECTABLE_OR_CANCELLABLE");

    /**
     * Codes run from "0" to "4" in declaration order; for example EXECUTED gives "3". Within this
     * type the mapping only goes from constant to code.
     */
    val htsValue: String
        get() = when (this) {
            ALL -> "0"
            VALID -> "1"
            INVALID -> "2"
            EXECUTED -> "3"
            COLLECTABLE_OR_CANCELLABLE -> "4"
        }

    companion object:
            ValueConverter<InquiryOrderOrderStatusType> {
        override fun fromDatabaseValue(rawValue: Any?): InquiryOrderOrderStatusType? = values().find { it.rawValue == rawValue }

        override fun toDatabaseValue(value: InquiryOrderOrderStatusType): String {
            return value.rawValue
        }
    }
}
