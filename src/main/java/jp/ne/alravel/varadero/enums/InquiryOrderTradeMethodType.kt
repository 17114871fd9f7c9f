/*
 * Trade-method filter for order inquiries, stored by rawValue and sent as a numeric-string code
 * from htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class InquiryOrderTradeMethodType(val rawValue: String) {

  ALL("ALL"),
  STOCK("STOCK"),
  MARGIN_NEW("MARGIN_NEW"),
  MARGIN_CLOSE("MARGIN_CLOSE");

  /**
   * Codes run 0 to 3 in declaration order, but they are written out, so reordering the constants
   * leaves them unchanged.
   */
  val htsValue: String get() {

    return when (this) {
      ALL -> "0"
      STOCK -> "1"
      MARGIN_NEW -> "2"
      MARGIN_CLOSE -> "3"
    }
  }

  companion object: ValueConverter<InquiryOrderTradeMethodType> {

    override fun fromDatabaseValue(value: Any?): InquiryOrderTradeMethodType? {

      return value?.let { v ->
        InquiryOrderTradeMethodType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: InquiryOrderTradeMethodType): String {

      return value.rawValue
    }
  }
}
