/*
 * Run mode, stored by rawValue and encoded by htsValue as a two-digit string.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class ModeType(val rawValue: String) {
  NORMAL("NORMAL"),
  TEST("TEST");

  /**
   * The codes are strings, so the leading zero in "01" and "02" is kept.
   */
  val htsValue: String get() {

    return when (this) {
      NORMAL -> "01"
      TEST -> "02"
    }
  }

  companion object: ValueConverter<ModeType> {

    override fun fromDatabaseValue(value: Any?): ModeType? {

      return value?.let { v ->
        ModeType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: ModeType): String {

      return value.rawValue
    }
  }
}
