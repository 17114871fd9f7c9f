/*
 * News text sizes that only convert between constants and stored strings.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class NewsFontSize(val rawValue: String) {
  LARGE("LARGE"),
  MEDIUM("MEDIUM"),
  SMALL("SMALL");

  companion object: ValueConverter<NewsFontSize> {

    /**
     * Null or an unmatched stored value gives null, not an exception.
     */
    override fun fromDatabaseValue(value: Any?): NewsFontSize? {

      return value?.let { v ->
        NewsFontSize.values().firstOrNull { it.rawValue == v }
      }
    }

    override fun toDatabaseValue(value: NewsFontSize): String {

      return value.rawValue
    }
  }
}
