/*
 * Builds a Stock from one comma-separated stock master line, reading each field by its column
 * position. parseStock wraps parseStockLine, logs any error verbosely and rethrows it unchanged.
 * parseTradeStatus maps the loan-trading column's codes to TradeStatus values.
 */
package jp.ne.alravel.varadero.initialize.resource

import jp.ne.alravel.varadero.enums.TradeStatus
import jp.ne.alravel.varadero.extensions.removePrefixZeroAll
import jp.ne.alravel.varadero.extensions.toSymbolSearchString
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.utils.Logger

/**
 * 銘柄マスタCSVの1行からStockを生成する
 */
object StockRecordParser {
    /**
     * The companion parameter is only passed on to parseStockLine.
     */
    fun parseStock(companion: Stock.Companion, line: String): Stock =
        try {
            parseStockLine(companion, line)
        } catch (e: Throwable) {
            Logger.logVerbose("parse error: $e")
            // Rethrowing keeps the original exception, so for the stock initializer one bad line
            // stops the whole import.
            throw e
        }

    /**
     * 区分値をTradeStatusに変換する。該当しない値はnull
     */
    fun parseTradeStatus(companion: TradeStatus.TradeStatusConverter, value: String): TradeStatus? = when (value) {
        "0" -> TradeStatus.UNTRADABLE
        "1" -> TradeStatus.TRADABLE
        "2" -> TradeStatus.TRADABLE_BUY_ONLY
        else -> null
    }

    private fun parseStockLine(companion: Stock.Companion, line: String): Stock {
        // The line needs at least twelve fields (indices 0 to 11), or an IndexOutOfBoundsException
        // is thrown.
        val values = line.split(",").map { it.trim() }

        // 列4, 7, 8は使用しない
        val code = values[0]
        val brandCode = values[1].removePrefixZeroAll()
        val marketCode = values[2]
        val industryCode = values[3]
        // An unknown code such as "3" yields null here rather than an error.
        val loanTradableType = parseTradeStatus(TradeStatus, values[5])
        val lowestUnit = values[6].removePrefixZeroAll()
        val representativeExchangeCode = values[9].removePrefixZeroAll()
        val symbolName = values[10]
        val symbolNameFull = values[11]

        return Stock(code, brandCode).apply {
            name = symbolName
            nameFull = symbolNameFull
            nameForSearch = symbolName.toSymbolSearchString()
            this.marketCode = marketCode
            this.primaryExchangeCode = representativeExchangeCode
            this.industryCode = industryCode
            this.loanTradableType = loanTradableType
            // toInt throws NumberFormatException on an empty or non-numeric unit, which parseStock
            // logs and rethrows.
            this.tradingUnit = lowestUnit.toInt()
        }
    }
}
