/*
 * Converts symbol types to and from the one-digit strings stored as rawValue. No entry uses "2".
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

@Suppress("EnumEntryName")
enum class SymbolType(val rawValue: String) {
	STOCK("0"),
	MARKET_INDEX("1"),
	FX("3"),
	FUTURE("4"),
	OPTION("5"),

	;

	companion object SymbolTypeConverter: ValueConverter<SymbolType> {
		/**
		 * Unlike fromDatabaseValue, this uses first, which throws NoSuchElementException when
		 * nothing matches, for example "2" or the number 0.
		 */
		fun fromRawValueOrThrow(value: Any): SymbolType = values().first { it.rawValue == value }
		override fun fromDatabaseValue(value: Any?): SymbolType? {
			if (value == null) {
				return null
			}
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: SymbolType): String {
			return value.rawValue
		}
	}
}
