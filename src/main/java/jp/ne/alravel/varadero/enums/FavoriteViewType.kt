/*
 * Enumerates the favorite display modes. The companion stores each mode as its rawValue, which is
 * identical to its name, and reads it back by exact match, returning null for an unknown value.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class FavoriteViewType(val rawValue: String) {
    SIMPLE("SIMPLE"),
    DETAIL("DETAIL"),
    HEAT_MAP("HEAT_MAP"),
    CHART("CHART");

    companion object:
            ValueConverter<FavoriteViewType> {
        override fun fromDatabaseValue(rawValue: Any?): FavoriteViewType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: FavoriteViewType): String {
            return value.rawValue
        }
    }
}
