/*
 * Visibility states for margin information that only convert to and from stored strings.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class MarginInfoDisplayType(val rawValue: String) {

  ENABLE("ENABLE"),
  DISABLE("DISABLE"),
  INVISIBLE("INVISIBLE");

  companion object: ValueConverter<MarginInfoDisplayType> {

    /**
     * Unknown or null stored values come back as null, leaving any fallback to callers.
     */
    override fun fromDatabaseValue(value: Any?): MarginInfoDisplayType? {

      return value?.let { v ->
        MarginInfoDisplayType.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: MarginInfoDisplayType): String {

      return value.rawValue
    }
  }
}
