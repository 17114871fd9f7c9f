/*
 * Display modes for the margin balance summary, stored by rawValue and encoded by htsValue as "1"
 * to "3".
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginBalanceSummaryDisplayType(val rawValue: String) {

  NORMAL("NORMAL"),
  DIVIDE_PL("DIVIDE_PL"),
  DIVIDE_PL_RATE("DIVIDE_PL_RATE");

  val htsValue: String get() {

    return when (this) {
      NORMAL -> "1"
      DIVIDE_PL -> "2"
      DIVIDE_PL_RATE -> "3"
    }
  }

  companion object: ValueConverter<MarginBalanceSummaryDisplayType> {

    /**
     * Returns null for null input and for any value that is not one of the three raw strings.
     */
    override fun fromDatabaseValue(value: Any?): MarginBalanceSummaryDisplayType? {

      return value?.let { v ->
        MarginBalanceSummaryDisplayType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginBalanceSummaryDisplayType): String {

      return value.rawValue
    }
  }
}
