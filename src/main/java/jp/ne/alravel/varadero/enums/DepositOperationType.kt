/*
 * Maps the two deposit operations to stored strings equal to their constant names, and the
 * companion converts between a constant and that database string.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

enum class DepositOperationType(val rawValue: String) {
    NET_LINK("NET_LINK"), TRANSFER("TRANSFER");

    companion object:
            ValueConverter<DepositOperationType> {
        override fun fromDatabaseValue(rawValue: Any?): DepositOperationType? = values().find { it.rawValue == rawValue }

        override fun toDatabaseValue(value: DepositOperationType): String {
            return value.rawValue
        }
    }
}
