/*
 * Gives each sub guaranty category two encodings: rawValue, which equals the entry name, for the
 * database, and htsValue, a digit from "0" to "4". fromHtsValue inverts htsValue, and
 * fromDatabaseValue inverts rawValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

@Suppress("EnumEntryName")
enum class SubGuarantyKbn(val rawValue: String) {
	NONE_VALUE("NONE_VALUE"),
	NORMAL("NORMAL"),
	MARGIN_DEPOSIT("MARGIN_DEPOSIT"),
	ISSUE_DATE_DEPOSIT("ISSUE_DATE_DEPOSIT"),
	MARGIN("MARGIN"),

	;

	val htsValue: String
		get() = when (this) {
			NONE_VALUE -> "0"
			NORMAL -> "1"
			MARGIN_DEPOSIT -> "2"
			ISSUE_DATE_DEPOSIT -> "3"
			MARGIN -> "4"
		}

	companion object GuarantyKbnConverter: ValueConverter<SubGuarantyKbn> {
		override fun fromDatabaseValue(value: Any?): SubGuarantyKbn? {
			if (value == null) {
				return null
			}
			return values().firstOrNull { it.rawValue == value }
		}

		/**
		 * Matches whole strings only, so null, "5" or " 1" all return null.
		 */
		fun fromHtsValue(htsValue: String?): SubGuarantyKbn? {
			return when (htsValue) {
				"0" -> NONE_VALUE
				"1" -> NORMAL
				"2" -> MARGIN_DEPOSIT
				"3" -> ISSUE_DATE_DEPOSIT
				"4" -> MARGIN
				else -> null
			}
		}

		override fun toDatabaseValue(value: SubGuarantyKbn): String {
			return value.rawValue
		}
	}
}
