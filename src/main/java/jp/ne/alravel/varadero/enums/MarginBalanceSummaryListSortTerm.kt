/*
 * Sort keys for the margin balance summary list, like the balance list's terms but without
 * EXEC_DATE.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginBalanceSummaryListSortTerm(val rawValue: String) {

  STOCK_CODE("STOCK_CODE"),
  BUY_SELL_TYPE("BUY_SELL_TYPE"),
  LIMIT_DATE("LIMIT_DATE"),
  UNREALIZED_PL("UNREALIZED_PL"),
  TRADE_PRICE("TRADE_PRICE");

  /**
   * With EXEC_DATE absent, codes shift down after BUY_SELL_TYPE, so LIMIT_DATE is "3" and
   * TRADE_PRICE is "5"; codes from the other list do not carry over.
   */
  val htsValue: String get() {

    return when (this) {
      STOCK_CODE -> "1"
      BUY_SELL_TYPE -> "2"
      LIMIT_DATE -> "3"
      UNREALIZED_PL -> "4"
      TRADE_PRICE -> "5"
    }
  }

  companion object: ValueConverter<MarginBalanceSummaryListSortTerm> {

    override fun fromDatabaseValue(value: Any?): MarginBalanceSummaryListSortTerm? {

      return value?.let { v ->
        MarginBalanceSummaryListSortTerm.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginBalanceSummaryListSortTerm): String {

      return value.rawValue
    }
  }
}
