/*
 * Describes a tradable symbol by its type, code and exchange, and turns prices into display
 * strings. The number of fraction digits depends on the concrete kind: market indices and FX use a
 * fixed digit count, while stocks use bands of price units. A companion factory rebuilds symbols
 * from a slash-joined key, or from a type and codes.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.extensions.findOne
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.core.utils.PrimaryKeyed

interface Symbol : PrimaryKeyed {

    val symbolType: SymbolType

    val code: String

    val exchangeCode: String

    val name: String?

    fun priceFractionDigits(): Int {
        // Gives the digits without looking at any price: a stock takes the widest fraction among
        // its price units. A null digit value, or any other kind of symbol, gives 0.
        return when (this) {
            is MarketIndex -> this.displayDigit
            is ForeignExchange -> this.quoteDigit
            is Stock -> this.priceUnits.getMaxUnitFractionDigits()
            else -> 0
        } ?: 0
    }

    /**
     * Works like the no-argument form, except that a stock uses the digits of the unit band that
     * price falls in.
     */
    fun priceFractionDigits(price: BigDecimal?): Int {
        return when (this) {
            is MarketIndex -> this.displayDigit
            is ForeignExchange -> this.quoteDigit
            is Stock -> this.priceUnits.getUnitFractionDigits(price)
            else -> 0
        } ?: 0
    }

    fun formatPriceByUnit(price: BigDecimal?, precision: BigDecimal?, alwaysGrouping: Boolean = false, fractionType: FractionType): String? {
        return price?.let {
            // ZEROFILL always pads to the fixed maximum. A stock with VARIABLE uses the band of
            // the precision argument, not of price, and any other stock mode passes a null
            // precision to formatDecimal.
            val precision = when (fractionType) {
                FractionType.ZEROFILL -> this.priceFractionDigits()
                else -> when (symbolType) {
                    SymbolType.STOCK -> when (fractionType) {
                        FractionType.VARIABLE -> if (symbolType == SymbolType.STOCK) this.priceFractionDigits(precision) else null
                        else -> null
                    }
                    else -> this.priceFractionDigits()
                }
            }
            NumberFormats.formatDecimal(it, precision, alwaysGrouping)
        }
    }

    fun formatPrice(price: BigDecimal?, alwaysGrouping: Boolean = false, fractionType: FractionType = FractionType.UNSPECIFIED): String? {
        return price?.let {
            // Makes the same choice as formatPriceByUnit, but the VARIABLE band comes from price
            // itself. A stock price is therefore shown with the digits its own band allows.
            val precision = when (fractionType) {
                FractionType.ZEROFILL -> this.priceFractionDigits()
                else -> when (symbolType) {
                    SymbolType.STOCK -> when (fractionType) {
                        FractionType.VARIABLE -> if (symbolType == SymbolType.STOCK) this.priceFractionDigits(price) else null
                        else -> null
                    }
                    else -> this.priceFractionDigits()
                }
            }
            NumberFormats.formatDecimal(it, precision, alwaysGrouping)
        }
    }

    /**
     * Formats a price change with the fraction digits of the price it is compared with (for a
     * stock with VARIABLE, the band of compareValue); with showSign a positive change gets "+".
     */
    fun formatChangePrice(value: BigDecimal?, compareValue: BigDecimal?, showSign: Boolean, fractionType: FractionType): String? {
        return value?.let {
            val precision = when (fractionType) {
                FractionType.ZEROFILL -> this.priceFractionDigits()
                else -> when (symbolType) {
                    SymbolType.STOCK -> if (fractionType == FractionType.VARIABLE) this.priceFractionDigits(compareValue) else null
                    else -> this.priceFractionDigits()
                }
            }
            // The third argument here is showSign, in the slot where the price formatters pass
            // alwaysGrouping.
            NumberFormats.formatDecimal(it, precision, showSign)
        }
    }

    /**
     * Builds the key that parseSymbolKey reads back: the type's raw value, the code and the
     * exchange, joined by slashes.
     */
    fun toPropertyValue(): String = "${this.symbolType.rawValue}/${this.code}/${this.exchangeCode}"

    companion object SymbolFactory {
        fun parseSymbolKey(value: String?): Symbol? {
            value ?: return null
            value.split("/").run {
                // A code or exchange that contains a slash splits into more than three parts, for
                // example four, and the key is rejected.
                if (this.size != 3) return null
                return SymbolType.fromDatabaseValue(this[0])?.let { type ->
                    val code = this[1]
                    val exchange = this[2]
                    // Only market index and FX keys resolve to a symbol; a stock key, or a type
                    // that fromDatabaseValue does not know, returns null.
                    when (type) {
                        SymbolType.MARKET_INDEX -> MarketIndex.findOne(code, exchange)
                        SymbolType.FX -> ForeignExchange.findOne(code, exchange)
                        else -> null
                    }
                }
            }
        }

        fun createSymbol(symbolType: SymbolType, symbolCode: String, exchangeCode: String, withResolve: Boolean = false): Symbol? {
            // The when has no else, so every SymbolType must be handled here; OPTION and FUTURE
            // give no symbol.
            return when (symbolType) {
                SymbolType.STOCK -> when (withResolve) {
                    true -> Stock.resolve(symbolCode, exchangeCode)
                    else -> Stock.findCached(symbolCode, exchangeCode)
                }
                SymbolType.MARKET_INDEX -> MarketIndex.findOne(symbolCode, exchangeCode)
                // FX is looked up by code alone, so exchangeCode is ignored for it.
                SymbolType.FX -> ForeignExchange.findOne(symbolCode)
                SymbolType.OPTION -> null
                SymbolType.FUTURE -> null
            }
        }
    }
}
