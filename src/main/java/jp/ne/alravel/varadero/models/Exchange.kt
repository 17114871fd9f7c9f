/*
 * Describes the five exchanges in exchanges and converts between their string codes, integer ids,
 * letter codes and market-type enums. Each conversion is its own hand-written when table, so
 * adding an exchange means updating every table. Lookups from a code to an Exchange instance go
 * through the findByCode extension.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.extensions.exchangeCode
import jp.ne.alravel.varadero.extensions.findByCode
import jp.ne.alravel.varadero.models.base.BaseExchange
import org.kodein.di.LateInitKodein

data class Exchange(override var code: String) : BaseExchange() {

    /**
     * Reverse of fromTradeMarketType; any code outside the five listed gives null.
     */
    val tradeMarketType: TradeMarketType? get() = when(code) {
        "1" -> TradeMarketType.TSE
        "3" -> TradeMarketType.NSE
        "6" -> TradeMarketType.FSE
        "8" -> TradeMarketType.SSE
        "4" -> TradeMarketType.JNX
        else -> null
    }

    /**
     * Code "4" is the PTSJ entry in exchanges.
     */
    val isPtsj get() = code == "4"

    companion object {
        private const val serialVersionUID: Long = 1
        val kodein = LateInitKodein()

        /**
         * The names are set inside apply because they are not constructor properties; the list
         * order is 1, 3, 6, 8, 4.
         */
        val exchanges = listOf(
                Exchange("1").apply { name = "東証"; nameShort = "東" },
                Exchange("3").apply { name = "名証"; nameShort = "名" },
                Exchange("6").apply { name = "福証"; nameShort = "福" },
                Exchange("8").apply { name = "札証"; nameShort = "札" },
                Exchange("4").apply { name = "PTSJ"; nameShort = "PJ" }
        )

        /**
         * Integer ids match the codes except for PTSJ, so idToCode(11) is "4" and idToCode(4) is
         * null.
         */
        fun idToCode(id: Int): String? = when (id) {
            1 -> "1"
            3 -> "3"
            6 -> "6"
            8 -> "8"
            11 -> "4"
            else -> null
        }

        /**
         * Inverse of idToCode, so "4" gives 11 and an unknown code such as "2" gives null.
         */
        fun codeToIntId(exchangeCode: String): Int? {
            return when (exchangeCode) {
                "1" -> 1
                "3" -> 3
                "6" -> 6
                "8" -> 8
                "4" -> 11
                else -> null
            }
        }

        /**
         * Maps letter codes to exchange codes, for example "FK" to "6". No letter maps to "4", and
         * unmatched input gives null.
         */
        fun shortCodeToId(exchangeCode: String): String? {
            return when (exchangeCode) {
                "M" -> "3"
                "S" -> "8"
                "T" -> "1"
                "FK" -> "6"
                else -> null
            }
        }

        fun fromSearchMarketType(searchMarketType: SearchMarketType?): Exchange? {
            // If either the market type or its exchangeCode is null, the result is null and
            // findByCode is not called.
            return searchMarketType?.exchangeCode?.let { code -> findByCode(code) }
        }

        fun fromTradeMarketType(marketType: TradeMarketType?): Exchange? {
            val code = when (marketType) {
                TradeMarketType.TSE -> "1"
                TradeMarketType.NSE -> "3"
                TradeMarketType.FSE -> "6"
                TradeMarketType.SSE -> "8"
                TradeMarketType.JNX -> "4"
                else -> return null
            }
            return findByCode(code)
        }
    }
}
