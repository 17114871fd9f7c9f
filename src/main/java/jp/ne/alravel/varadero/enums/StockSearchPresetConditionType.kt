/*
 * Maps stock search preset conditions to and from the string stored in the database through the
 * companion converter, where each entry's rawValue equals its own name.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

@Suppress("EnumEntryName")
enum class StockSearchPresetConditionType(val rawValue: String) {
	INEXPENSIVE("INEXPENSIVE"),
	INCLUDE_NK225("INCLUDE_NK225"),
	CHANGE_UP_RATIO_HIGH("CHANGE_UP_RATIO_HIGH"),
	CHANGE_DOWN_RATIO_HIGH("CHANGE_DOWN_RATIO_HIGH"),
	LARGE_COMPANY("LARGE_COMPANY"),
	DIVIDEND_YIELD_HIGH("DIVIDEND_YIELD_HIGH"),
	;

	companion object PresetConditionTypeConverter: ValueConverter<StockSearchPresetConditionType> {
		override fun fromDatabaseValue(value: Any?): StockSearchPresetConditionType? {
			if (value == null) {
				return null
			}
			// The comparison is String equality, so a non-String value matches no entry and yields
			// null instead of throwing.
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: StockSearchPresetConditionType): String {
			return value.rawValue
		}
	}
}
