/*
 * Chart interval choices, each stored by rawValue and encoded as a numeric string by htsValue; the
 * companion offers both a lenient lookup and a strict one.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class IntervalType(val rawValue: String) {

  TICK("TICK"),
  ONE_MINUTE("ONE_MINUTE"),
  TWO_MINUTES("TWO_MINUTES"),
  THREE_MINUTES("THREE_MINUTES"),
  FOUR_MINUTES("FOUR_MINUTES"),
  FIVE_MINUTES("FIVE_MINUTES"),
  TEN_MINUTES("TEN_MINUTES"),
  FIFTEEN_MINUTES("FIFTEEN_MINUTES"),
  THIRTY_MINUTES("THIRTY_MINUTES"),
  SIXTY_MINUTES("SIXTY_MINUTES"),
  DAY("DAY"),
  WEEK("WEEK"),
  MONTH("MONTH");

  /**
   * Codes climb from 1 for TICK to 13 for MONTH in declaration order, so FIVE_MINUTES gives "6".
   */
  val htsValue: String get() {

    return when (this) {
      TICK -> "1"
      ONE_MINUTE -> "2"
      TWO_MINUTES -> "3"
      THREE_MINUTES -> "4"
      FOUR_MINUTES -> "5"
      FIVE_MINUTES -> "6"
      TEN_MINUTES -> "7"
      FIFTEEN_MINUTES -> "8"
      THIRTY_MINUTES -> "9"
      SIXTY_MINUTES -> "10"
      DAY -> "11"
      WEEK -> "12"
      MONTH -> "13"
    }
  }

  companion object: ValueConverter<IntervalType> {

    /**
     * Unlike fromDatabaseValue, first throws NoSuchElementException when no rawValue matches, so
     * callers must pass a known value.
     */
    fun fromRawValueOrThrow(rawValue: Any): IntervalType {

      return values().first { it.rawValue == rawValue }
    }

    override fun fromDatabaseValue(value: Any?): IntervalType? {

      return value?.let { v ->
        IntervalType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: IntervalType): String {

      return value.rawValue
    }
  }
}
