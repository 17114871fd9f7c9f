/*
 * Converts the over, under and normal record types to and from their database text through the
 * companion ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * マーケットアラートの超過/割れタイプ
 */
enum class RecordType(val rawValue: String) {
    /** 超過 */
    OVER("OVER"),
    /** 割れ */
    UNDER("UNDER"),
    /** 通常 */
    NORMAL("NORMAL");

    companion object : ValueConverter<RecordType> {
        override fun fromDatabaseValue(dbValue: Any?): RecordType? {
            if (dbValue == null) return null
            // This is an exact, case-sensitive match on rawValue, so unknown text or a non-String
            // value gives null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: RecordType): String {
            return value.rawValue
        }
    }
}
