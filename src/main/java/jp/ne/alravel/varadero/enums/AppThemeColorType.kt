/*
 * Names the LIGHT and DARK app themes and stores each through the companion converter by its
 * rawValue. htsValue gives a separate form, "white" or "black", and this type has no reverse
 * lookup for it.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * アプリテーマカラータイプ
 */
@Suppress("EnumEntryName")
enum class AppThemeColorType(val rawValue: String) {

    LIGHT("LIGHT"),
    DARK("DARK");

    /**
     * HTS 値変換
     */
    val htsValue: String
        get() = when (this) {
            LIGHT -> "white"
            DARK -> "black"
        }

    companion object : ValueConverter<AppThemeColorType> {
        override fun fromDatabaseValue(databaseValue: Any?): AppThemeColorType? =
            if (databaseValue == null) null else
                AppThemeColorType.values().firstOrNull { it.rawValue == databaseValue }

        override fun toDatabaseValue(value: AppThemeColorType): String {
            return value.rawValue
        }
    }
}
