/*
 * Order-inquiry categories with a stored rawValue and a separate numeric-string code from
 * htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class InquiryOrderOrderType(val rawValue: String) {

  ALL_EXCLUDE_ONE_DAY_MARGIN("ALL_EXCLUDE_ONE_DAY_MARGIN"),
  ONE_DAY_MARGIN("ONE_DAY_MARGIN"),
  ALL_INCLUDE_ONE_DAY_MARGIN("ALL_INCLUDE_ONE_DAY_MARGIN"),
  STOCK_MARGIN_INCLUDE_CROSS("STOCK_MARGIN_INCLUDE_CROSS"),
  CLEAR("CLEAR"),
  ALL_INCLUDE_CROSS("ALL_INCLUDE_CROSS");

  /**
   * Codes skip numbers (0, 7, 8, 10...), so they cannot be derived from ordinal; each new constant
   * needs its own branch here.
   */
  val htsValue: String get() {

    return when (this) {
      ALL_EXCLUDE_ONE_DAY_MARGIN -> "0"
      ONE_DAY_MARGIN -> "7"
      ALL_INCLUDE_ONE_DAY_MARGIN -> "8"
      STOCK_MARGIN_INCLUDE_CROSS -> "10"
      CLEAR -> "11"
      ALL_INCLUDE_CROSS -> "12"
    }
  }

  companion object: ValueConverter<InquiryOrderOrderType> {

    /**
     * Null, unknown or non-String input yields null rather than throwing.
     */
    override fun fromDatabaseValue(value: Any?): InquiryOrderOrderType? {

      return value?.let { v ->
        InquiryOrderOrderType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: InquiryOrderOrderType): String {

      return value.rawValue
    }
  }
}
