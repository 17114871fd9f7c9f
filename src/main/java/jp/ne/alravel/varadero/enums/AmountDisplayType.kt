/*
 * Names the choice between STOCK and UNIT amount display and stores each entry as its rawValue.
 * fromDatabaseValue returns the entry whose rawValue equals the stored value, or null when the
 * value is null or matches no entry.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 株数・単元表示タイプ
 */
@Suppress("EnumEntryName")
enum class AmountDisplayType(val rawValue: String) {

    STOCK("STOCK"),
    UNIT("UNIT");

    companion object : ValueConverter<AmountDisplayType> {
        override fun fromDatabaseValue(databaseValue: Any?): AmountDisplayType? =
            if (databaseValue == null) null else
                AmountDisplayType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: AmountDisplayType): String {
            return value.rawValue
        }
    }
}
