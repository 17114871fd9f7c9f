/*
 * Sort keys for the margin balance list, stored by rawValue and sent as a numeric-string code from
 * htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginBalanceListSortTerm(val rawValue: String) {

  STOCK_CODE("STOCK_CODE"),
  BUY_SELL_TYPE("BUY_SELL_TYPE"),
  EXEC_DATE("EXEC_DATE"),
  LIMIT_DATE("LIMIT_DATE"),
  UNREALIZED_PL("UNREALIZED_PL"),
  TRADE_PRICE("TRADE_PRICE");

  /**
   * Codes 1 to 6 follow declaration order, and the summary list's enum numbers the same names
   * differently: LIMIT_DATE is "4" here but "3" there.
   */
  val htsValue: String get() {

    return when (this) {
      STOCK_CODE -> "1"
      BUY_SELL_TYPE -> "2"
      EXEC_DATE -> "3"
      LIMIT_DATE -> "4"
      UNREALIZED_PL -> "5"
      TRADE_PRICE -> "6"
    }
  }

  companion object: ValueConverter<MarginBalanceListSortTerm> {

    override fun fromDatabaseValue(value: Any?): MarginBalanceListSortTerm? {

      return value?.let { v ->
        MarginBalanceListSortTerm.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginBalanceListSortTerm): String {

      return value.rawValue
    }
  }
}
