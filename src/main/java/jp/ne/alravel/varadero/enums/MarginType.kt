/*
 * Margin categories, stored by rawValue and sent as a numeric-string code from htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginType(val rawValue: String) {

  GENERAL_SHORT("GENERAL_SHORT"),
  GENERAL_INDEFINITE("GENERAL_INDEFINITE"),
  GENERAL_DAY("GENERAL_DAY"),
  SYSTEM_DEFINITE("SYSTEM_DEFINITE");

  /**
   * Codes do not follow declaration order: GENERAL_INDEFINITE is "1" while the first constant,
   * GENERAL_SHORT, is "2", so match by name, not position.
   */
  val htsValue: String get() {

    return when (this) {
      GENERAL_SHORT -> "2"
      GENERAL_INDEFINITE -> "1"
      GENERAL_DAY -> "3"
      SYSTEM_DEFINITE -> "4"
    }
  }

  companion object: ValueConverter<MarginType> {

    override fun fromDatabaseValue(value: Any?): MarginType? {

      return value?.let { v ->
        MarginType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginType): String {

      return value.rawValue
    }
  }
}
