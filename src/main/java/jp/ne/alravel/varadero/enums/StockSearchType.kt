/*
 * Lists the kinds of stock search and converts each one to and from its database string, where
 * rawValue equals the entry name.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

@Suppress("EnumEntryName")
enum class StockSearchType(val rawValue: String) {
	CONDITION("CONDITION"),
	BENEFIT("BENEFIT"),
	MARGIN_SELLABLE("MARGIN_SELLABLE"),
	INDUSTRIAL("INDUSTRIAL"),
	THEME("THEME"),
	;

	companion object SearchTypeConverter: ValueConverter<StockSearchType> {
		override fun fromDatabaseValue(value: Any?): StockSearchType? {
			if (value == null) {
				return null
			}
			// Null is handled above; an unrecognised or non-String value also ends as null here.
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: StockSearchType): String {
			return value.rawValue
		}
	}
}
