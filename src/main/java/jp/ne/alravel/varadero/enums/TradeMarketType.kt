/*
 * Names the trading markets. They are stored in the database by entry name and exchanged as
 * numeric htsValue codes, which fromHtsValue turns back into entries.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 取引市場
 */
@Suppress("EnumEntryName")
enum class TradeMarketType(val rawValue: String) {
	OTC("OTC"),
	TSE("TSE"),
	NSE("NSE"),
	FSE("FSE"),
	SSE("SSE"),
	JNX("JNX"),

	;

	/**
	 * The codes are not contiguous ("0", "1", "3", "6", "8", "11"), so they cannot be derived from
	 * ordinal.
	 */
	val htsValue: String
		get() = when (this) {
			OTC -> "0"
			TSE -> "1"
			NSE -> "3"
			FSE -> "6"
			SSE -> "8"
			JNX -> "11"
		}

	companion object MarketTypeConverter: ValueConverter<TradeMarketType> {
		override fun fromDatabaseValue(value: Any?): TradeMarketType? {
			if (value == null) {
				return null
			}
			return values().firstOrNull { it.rawValue == value }
		}

		/**
		 * Uses exact string matching, so "2", "011" or null all give null.
		 */
		fun fromHtsValue(htsValue: String?): TradeMarketType? {
			return when (htsValue) {
				"0" -> OTC
				"1" -> TSE
				"3" -> NSE
				"6" -> FSE
				"8" -> SSE
				"11" -> JNX
				else -> null
			}
		}

		override fun toDatabaseValue(value: TradeMarketType): String {
			return value.rawValue
		}
	}
}
