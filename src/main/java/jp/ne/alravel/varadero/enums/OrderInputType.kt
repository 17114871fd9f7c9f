/*
 * Maps order input kinds to and from the database strings held in rawValue. The companion object
 * is the ValueConverter, and unlike most of the other order enums there is no HTS code mapping.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class OrderInputType(val rawValue: kotlin.String) {
    STOCK("STOCK"),
    MARGIN("MARGIN"),
    MARGIN_CLOSE("MARGIN_CLOSE");

    companion object : ValueConverter<OrderInputType> {
        override fun toDatabaseValue(value: OrderInputType): kotlin.String = value.rawValue

        override fun fromDatabaseValue(value: kotlin.Any?): OrderInputType? {
            if (value == null) return null
            return OrderInputType.values().firstOrNull { it.rawValue == value }
        }
    }
}
