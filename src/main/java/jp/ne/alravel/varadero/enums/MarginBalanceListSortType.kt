/*
 * Combined sort key and direction choices for the margin balance list, each an _ASC/_DESC pair;
 * only stored strings are converted, and there is no htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginBalanceListSortType(val rawValue: String) {

  STOCK_CODE_ASC("STOCK_CODE_ASC"),
  STOCK_CODE_DESC("STOCK_CODE_DESC"),
  BUY_SELL_TYPE_ASC("BUY_SELL_TYPE_ASC"),
  BUY_SELL_TYPE_DESC("BUY_SELL_TYPE_DESC"),
  EXEC_DATE_ASC("EXEC_DATE_ASC"),
  EXEC_DATE_DESC("EXEC_DATE_DESC"),
  LIMIT_DATE_ASC("LIMIT_DATE_ASC"),
  LIMIT_DATE_DESC("LIMIT_DATE_DESC"),
  PL_ASC("PL_ASC"),
  PL_DESC("PL_DESC"),
  TRADE_PRICE_ASC("TRADE_PRICE_ASC"),
  TRADE_PRICE_DESC("TRADE_PRICE_DESC");

  companion object: ValueConverter<MarginBalanceListSortType> {

    /**
     * Lookup is by exact rawValue, so a stored string with different case or spacing yields null.
     */
    override fun fromDatabaseValue(value: Any?): MarginBalanceListSortType? {

      return value?.let { v ->
        MarginBalanceListSortType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginBalanceListSortType): String {

      return value.rawValue
    }
  }
}
