/*
 * Converts trade statuses to and from the digit strings "0" to "2" stored in the database. A null,
 * unknown or non-String value gives null.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 取引ステータス
 */
@Suppress("EnumEntryName")
enum class TradeStatus(val rawValue: String) {
	UNTRADABLE("0"),
	TRADABLE_BUY_ONLY("1"),
	TRADABLE("2"),

	;

	companion object TradeStatusConverter: ValueConverter<TradeStatus> {
		override fun fromDatabaseValue(value: Any?): TradeStatus? {
			if (value == null) {
				return null
			}
			return values().firstOrNull { it.rawValue == value }
		}
		override fun toDatabaseValue(value: TradeStatus): String {
			return value.rawValue
		}
	}
}
