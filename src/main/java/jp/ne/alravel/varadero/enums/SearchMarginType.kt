/*
 * Names the margin trade kinds used as a search filter and converts each kind to and from database
 * text and to an HTS request code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 信用取引種別
 */
enum class SearchMarginType(val rawValue: String) {
    /** すべて */
    ALL("ALL"),
    /** 一般信用売り */
    GENERAL_SPECIFIC_SHORT("GENERAL_SPECIFIC_SHORT"),
    /** 当日子売り */
    ONE_DAY("ONE_DAY");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            // Codes do not follow declaration order: ALL is "8", GENERAL_SPECIFIC_SHORT is "0" and
            // ONE_DAY is "7".
            return when (this) {
                ALL -> "8"
                GENERAL_SPECIFIC_SHORT -> "0"
                ONE_DAY -> "7"
            }
        }

    companion object : ValueConverter<SearchMarginType> {
        override fun fromDatabaseValue(dbValue: Any?): SearchMarginType? {
            if (dbValue == null) return null
            // Null or unmatched stored text gives null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: SearchMarginType): String {
            return value.rawValue
        }
    }
}
