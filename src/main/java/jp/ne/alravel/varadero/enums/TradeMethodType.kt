/*
 * Names the trade methods, with rawValue (the entry name) stored in the database and a numeric
 * htsValue code for each method. The companion decodes only database strings.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 売買手法
 */
@Suppress("EnumEntryName")
enum class TradeMethodType(val rawValue: String) {
	EQUITY("EQUITY"),
	TODAY("TODAY"),
	OFF_FLOOR("OFF_FLOOR"),
	MARGIN_OPEN("MARGIN_OPEN"),
	MARGIN_CLOSE("MARGIN_CLOSE"),
	MARGIN_ACTUAL_RECEIPT_DELIVERY("MARGIN_ACTUAL_RECEIPT_DELIVERY"),

	;

	/**
	 * The codes skip "3", "4" and "8". Because this when is exhaustive, adding an entry will not
	 * compile until it is given a code.
	 */
	val htsValue: String
		get() = when (this) {
			EQUITY -> "1"
			TODAY -> "2"
			OFF_FLOOR -> "5"
			MARGIN_OPEN -> "6"
			MARGIN_CLOSE -> "7"
			MARGIN_ACTUAL_RECEIPT_DELIVERY -> "9"
		}

	companion object MethodTypeConverter: ValueConverter<TradeMethodType> {
		override fun fromDatabaseValue(value: Any?): TradeMethodType? {
			if (value == null) {
				return null
			}
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: TradeMethodType): String {
			return value.rawValue
		}
	}
}
