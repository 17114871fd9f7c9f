/*
 * Maps order price kinds to and from database strings through the companion ValueConverter.
 * fromDatabaseValue returns null for null or for any value that is not a String equal to "LIMIT"
 * or "MARKET".
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderPriceType(val rawValue: kotlin.String) {
    LIMIT("LIMIT"),
    MARKET("MARKET");

    companion object : ValueConverter<OrderPriceType> {
        override fun toDatabaseValue(value: OrderPriceType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderPriceType? {
            if (value == null) return null
            return OrderPriceType.values().firstOrNull { it.rawValue == value }
        }
    }
}
