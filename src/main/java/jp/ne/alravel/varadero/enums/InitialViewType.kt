/*
 * Lists view identifiers persisted through the companion by a rawValue equal to the constant name.
 * Changing a constant's string would leave previously stored values unreadable, since
 * fromDatabaseValue returns null for them.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class InitialViewType constructor(val rawValue: String) {
    HOME_TOP("HOME_TOP"),
    HOME_STOCK_BALANCE("HOME_STOCK_BALANCE"),
    HOME_MARGIN_BALANCE("HOME_MARGIN_BALANCE"),
    MARKET_INDEX("MARKET_INDEX"),
    NEWS_LIST("NEWS_LIST"),
    FAVORITE_STOCK("FAVORITE_STOCK"),
    SEARCH_STOCK("SEARCH_STOCK"),
    MENU("MENU");

    companion object:
            ValueConverter<InitialViewType> {
        override fun fromDatabaseValue(rawValue: Any?): InitialViewType? = values().find { it.rawValue == rawValue }
        override fun toDatabaseValue(value: InitialViewType): String {
            return value.rawValue
        }
    }
}
