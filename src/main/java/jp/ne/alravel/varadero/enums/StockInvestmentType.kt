/*
 * Names the investment categories ETF, J-REIT and JDR and converts each to and from database text
 * through the companion ValueConverter.
 */
package jp.ne.alravel.varadero.enums

import jp.ne.alravel.varadero.dao.db.base.ValueConverter

/**
 * 投資部類
 */
enum class StockInvestmentType(val rawValue: String) {
    /** ETF */
    ETF("ETF"),
    /** J-REIT */
    J_REIT("J_REIT"),
    /** JDR */
    JDR("JDR");

    companion object : ValueConverter<StockInvestmentType> {
        override fun fromDatabaseValue(dbValue: Any?): StockInvestmentType? {
            if (dbValue == null) return null
            // The stored text for J-REIT is "J_REIT" with an underscore, so "J-REIT" gives null.
            return values().find { it.rawValue == dbValue }
        }

        override fun toDatabaseValue(value: StockInvestmentType): String {
            return value.rawValue
        }
    }
}
