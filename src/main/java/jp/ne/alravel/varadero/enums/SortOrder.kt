/*
 * Names ascending and descending sort order and converts each to and from database text and to an
 * HTS request code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * ソート順
 */
enum class SortOrder(val rawValue: String) {
    /** 昇順 */
    ASC("ASC"),
    /** 降順 */
    DESC("DESC");

    /**
     * HTS APIリクエストで使用される文字列コード
     */
    val htsValue: String
        get() {
            return when (this) {
                // ASC maps to "1" and DESC maps to "2", so no constant produces "0".
                ASC -> "1"
                DESC -> "2"
            }
        }

    companion object : ValueConverter<SortOrder> {
        override fun fromDatabaseValue(dbValue: Any?): SortOrder? {
            if (dbValue == null) return null
            // Unmatched or null text gives null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: SortOrder): String {
            return value.rawValue
        }
    }
}
