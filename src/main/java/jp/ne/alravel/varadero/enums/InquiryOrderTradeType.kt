/*
 * Trade-type filter for order inquiries that only round-trips through stored strings; unlike the
 * sibling enums it has no htsValue code.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class InquiryOrderTradeType(val rawValue: String) {

  ALL("ALL"),
  STOCK("STOCK"),
  STOCK_MARGIN ("STOCK_MARGIN"),
  MARGIN_NEW("MARGIN_NEW"),
  MARGIN_CLOSE("MARGIN_CLOSE"),
  ONE_DAY_MARGIN("ONE_DAY_MARGIN"),
  CROSS("CROSS");

  companion object: ValueConverter<InquiryOrderTradeType> {

    /**
     * Because of firstOrNull, an unmatched or null value returns null instead of throwing.
     */
    override fun fromDatabaseValue(value: Any?): InquiryOrderTradeType? {

      return value?.let { v ->
        InquiryOrderTradeType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: InquiryOrderTradeType): String {

      return value.rawValue
    }
  }
}
