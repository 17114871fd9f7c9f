/*
 * Names the trading stop mask codes. They are stored in the database by entry name and exchanged
 * as htsValue codes, which fromHtsValue turns back into entries.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 売買停止マスクコード
 */
@Suppress("EnumEntryName")
enum class TradeStopMaskType(val rawValue: String) {
	NONE_VALUE("NONE_VALUE"),
	SELL_MARKET_ORDER("SELL_MARKET_ORDER"),
	BUY_MARKET_ORDER("BUY_MARKET_ORDER"),
	SELL_ORDER_FOR_RESIDENT_ALIEN("SELL_ORDER_FOR_RESIDENT_ALIEN"),
	BUY_ORDER_FOR_RESIDENT_ALIEN("BUY_ORDER_FOR_RESIDENT_ALIEN"),
	SELL_ORDER("SELL_ORDER"),
	BUY_ORDER("BUY_ORDER"),
	SELL_DAY_ORDER("SELL_DAY_ORDER"),
	BUY_DAY_ORDER("BUY_DAY_ORDER"),
	SAME_DAY("SAME_DAY"),

	;

	/**
	 * Apart from NONE_VALUE's "0", each code is a distinct power of two from 1 to 256, so each
	 * entry stands for exactly one bit.
	 */
	val htsValue: String
		get() = when (this) {
			NONE_VALUE -> "0"
			SELL_MARKET_ORDER -> "1"
			BUY_MARKET_ORDER -> "2"
			SELL_ORDER_FOR_RESIDENT_ALIEN -> "4"
			BUY_ORDER_FOR_RESIDENT_ALIEN -> "8"
			SELL_ORDER -> "16"
			BUY_ORDER -> "32"
			SELL_DAY_ORDER -> "64"
			BUY_DAY_ORDER -> "128"
			SAME_DAY -> "256"
		}

	companion object StopMaskTypeConverter: ValueConverter<TradeStopMaskType> {
		override fun fromDatabaseValue(value: Any?): TradeStopMaskType? {
			if (value == null) {
				return null
			}
			// A null, unknown or non-String value returns null.
			return values().firstOrNull { it.rawValue == value }
		}

		/**
		 * Matches one whole string only. A combined value such as "3" (1 + 2) or "48" (16 + 32)
		 * returns null, so this decodes a single bit, not a sum of several bits.
		 */
		fun fromHtsValue(htsValue: String?): TradeStopMaskType? {
			return when (htsValue) {
				"0" -> NONE_VALUE
				"1" -> SELL_MARKET_ORDER
				"2" -> BUY_MARKET_ORDER
				"4" -> SELL_ORDER_FOR_RESIDENT_ALIEN
				"8" -> BUY_ORDER_FOR_RESIDENT_ALIEN
				"16" -> SELL_ORDER
				"32" -> BUY_ORDER
				"64" -> SELL_DAY_ORDER
				"128" -> BUY_DAY_ORDER
				"256" -> SAME_DAY
				else -> null
			}
		}

		override fun toDatabaseValue(value: TradeStopMaskType): String {
			return value.rawValue
		}
	}
}
