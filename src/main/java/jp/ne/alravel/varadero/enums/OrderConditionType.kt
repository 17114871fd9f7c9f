/*
 * Maps order condition kinds between the enum, the database string in rawValue and an HTS code
 * string. The companion object is the ValueConverter for database reads and writes, and
 * fromHtsValue reverses htsValue.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderConditionType(val rawValue: kotlin.String) {
    NORMAL("NORMAL"),
    TRIGGER("TRIGGER"),
    TRAILING("TRAILING"),
    CROSS("CROSS");

    companion object : ValueConverter<OrderConditionType> {
        override fun toDatabaseValue(value: OrderConditionType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderConditionType? {
            if (value == null) return null
            // Matches only when value is a String equal to a rawValue; any other type or text
            // gives null.
            return OrderConditionType.values().firstOrNull { it.rawValue == value }
        }

        fun fromHtsValue(value: String?): OrderConditionType? = when (value) {
            "0" -> NORMAL
            "1" -> TRIGGER
            "2" -> TRAILING
            "99" -> CROSS
            else -> null
        }
    }

    val htsValue: String
        get() = when (this) {
            NORMAL -> "0"
            TRIGGER -> "1"
            TRAILING -> "2"
            CROSS -> "99"
        }
}
