/*
 * Lists the sort orders of a stock search and converts them to and from database strings through
 * the companion converter. Eleven orders come as ASC/DESC pairs, CHANGE_UP_RATIO and
 * CHANGE_DOWN_RATIO form a pair of their own, and DIVIDEND has no direction variant.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

@Suppress("EnumEntryName")
enum class StockSearchSortType(val rawValue: String) {
	CHANGE_UP_RATIO("CHANGE_UP_RATIO"),
	CHANGE_DOWN_RATIO("CHANGE_DOWN_RATIO"),
	MINIMUM_INVESTMENT_ASC("MINIMUM_INVESTMENT_ASC"),
	MINIMUM_INVESTMENT_DESC("MINIMUM_INVESTMENT_DESC"),
	VOLUME_ASC("VOLUME_ASC"),
	VOLUME_DESC("VOLUME_DESC"),
	TURNOVER_ASC("TURNOVER_ASC"),
	TURNOVER_DESC("TURNOVER_DESC"),
	MARKET_CAP_ASC("MARKET_CAP_ASC"),
	MARKET_CAP_DESC("MARKET_CAP_DESC"),
	PER_ASC("PER_ASC"),
	PER_DESC("PER_DESC"),
	PBR_ASC("PBR_ASC"),
	PBR_DESC("PBR_DESC"),
	DIVIDEND("DIVIDEND"),
	STOCK_CODE_ASC("STOCK_CODE_ASC"),
	STOCK_CODE_DESC("STOCK_CODE_DESC"),
	REQUIRED_INVESTMENT_ASC("REQUIRED_INVESTMENT_ASC"),
	REQUIRED_INVESTMENT_DESC("REQUIRED_INVESTMENT_DESC"),
	RIGHT_ALLOTMENT_MONTH_ASC("RIGHT_ALLOTMENT_MONTH_ASC"),
	RIGHT_ALLOTMENT_MONTH_DESC("RIGHT_ALLOTMENT_MONTH_DESC"),
	PREMIUM_SHORT_ASC("PREMIUM_SHORT_ASC"),
	PREMIUM_SHORT_DESC("PREMIUM_SHORT_DESC"),
	PREMIUM_DAY_ASC("PREMIUM_DAY_ASC"),
	PREMIUM_DAY_DESC("PREMIUM_DAY_DESC"),

	;

	companion object SortTypeConverter: ValueConverter<StockSearchSortType> {
		override fun fromDatabaseValue(value: Any?): StockSearchSortType? {
			if (value == null) {
				return null
			}
			// Scans the entries in declaration order with String equality, so an unknown string
			// such as "DIVIDEND_DESC" or a non-String value returns null.
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: StockSearchSortType): String {
			// rawValue, not the entry name, is what gets stored, so an entry can be renamed
			// without affecting stored rows as long as its rawValue stays the same.
			return value.rawValue
		}
	}
}
