/*
 * Names the six sort orders for the holdings list, which are three keys each in ascending and
 * descending form, and converts each to and from database text through the companion
 * ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 所有明細リストのソート順
 */
enum class StockBalanceListSortType(val rawValue: String) {
    /** 銘柄コード順 昇順 */
    STOCK_CODE_ASC("STOCK_CODE_ASC"),
    /** 銘柄コード順 降順 */
    STOCK_CODE_DESC("STOCK_CODE_DESC"),
    /** 評価額順 昇順 */
    AMOUNT_ASC("AMOUNT_ASC"),
    /** 評価額順 降順 */
    AMOUNT_DESC("AMOUNT_DESC"),
    /** 損益額順 昇順 */
    PL_ASC("PL_ASC"),
    /** 損益額順 降順 */
    PL_DESC("PL_DESC");

    companion object : ValueConverter<StockBalanceListSortType> {
        override fun fromDatabaseValue(dbValue: Any?): StockBalanceListSortType? {
            if (dbValue == null) return null
            return values().find { it.rawValue == dbValue }
        }

        /**
         * Writes the constant name, for example PL_DESC, which fromDatabaseValue reads back to the
         * same constant.
         */
        override fun toDatabaseValue(value: StockBalanceListSortType): String {
            return value.rawValue
        }
    }
}
