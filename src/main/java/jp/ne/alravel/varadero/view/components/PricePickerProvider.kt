/*
 * Adapts a stock's price tick table and the trade stock's price limits to a number pad model for
 * entering order prices. Callers feed it a Stock, TradeStock and StockPrice through setters. The
 * range, starting value, display scale, rounding and validation are then derived on each call from
 * those fields and the chosen PriceType. PROFIT_LOSS takes a separate path throughout: its tick
 * lookup uses the last price instead of the entered value. The pad reads the range through
 * getMinimum and getInitialValue, and isValid reports errors through the shared validation
 * handler.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

import androidx.fragment.app.Fragment

import io.reactivex.subjects.BehaviorSubject

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.getLowerUnit
import jp.ne.alravel.varadero.models.getMaxUnitFractionDigits
import jp.ne.alravel.varadero.models.getUnitRoundDown
import jp.ne.alravel.varadero.models.getUpperUnit
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.utils.PriceValidationHandler

import simplex.laguna.core.extensions.getFractionDigits
import simplex.laguna.core.extensions.isNotRoundToMultiple
import simplex.laguna.core.extensions.isZero
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.NumberPadModel

/**
 * Implementation of [NumberPadModel] for Price Picker.
 */
class PricePickerProvider(context: Context, val priceType: PriceType = PriceType.NORMAL) : NumberPadModel {

    /**
     * Enumeration listing all kinds of number picker, with specific model behaviors and
     * validation rules.
     */
    enum class PriceType {
        /**
         * General price picker for normal buying / selling.
         */
        NORMAL,
        /**
         * Price picker for trigger buying / selling.
         */
        TRIGGER,
        /**
         * Price picker for correcting reserved order.
         */
        CORRECT_RESERVE,
        /**
         * Price picker for crossing order.
         */
        CROSS,
        /**
         * Price picker for profit-loss order
         */
        PROFIT_LOSS
    }

    /**
     * Source of the price unit table; while null, every tick lookup yields null and callers fall
     * back to ONE or 0.
     */
    private var stock: Stock? = null

    /**
     * Supplies the high and low price limits for every type except PROFIT_LOSS.
     */
    private var tradeStock: TradeStock? = null

    /**
     * Its last price is the tick lookup key for PROFIT_LOSS and the non-PROFIT_LOSS getMaximum
     * result.
     */
    private var stockPrice: StockPrice? = null

    /**
     * When true, isValid accepts everything and isDecimalAllowed turns false.
     */
    private var skipValidation: Boolean = false

    private val validationHandler = PriceValidationHandler(priceType)

    /**
     * Starts at 0 and is handed to the pad through getCounter.
     */
    private var selectionSubject: BehaviorSubject<Int> = intSubject(0)

    fun getStock(): Stock? = stock

    /**
     * 銘柄を選択する
     */
    fun setStock(nstock: Stock?) {
        stock = nstock
        refresh()
    }

    /**
     * Unlike setStock and setTradeStock, this setter does not call refresh.
     */
    fun setStockPrice(nstock: StockPrice?) {
        stockPrice = nstock
    }

    /**
     * 信用在庫を選択する
     */
    fun setTradeStock(nstock: TradeStock?) {
        tradeStock = nstock
        refresh()
    }

    /**
     * Check if the price units have fractional digits.
     */
    fun hasPriceUnits(): Boolean {
        // False when stock or its unit table is null, or when every unit is a whole number.
        return stock?.priceUnits?.getMaxUnitFractionDigits()?.let { it > 0 } ?: false
    }

    /**
     * Set skipValidation.
     */
    fun setSkipValidation(skip: Boolean) {
        skipValidation = skip
    }

    /**
     * Returns the high limit, rounded down to the tick that applies at that price.
     */
    override fun getMinimum(): BigDecimal = when (priceType) {
        PriceType.PROFIT_LOSS -> MAX_PROFIT_LOSS_PRICE
        else -> getHighLimit().let { limit ->
            val denominator = if (hasPriceUnits()) MAX_PRICE_UNIT else MAX_PRICE_FALLBACK
            // With no limit, the fallback depends on whether the unit table has fractional ticks.
            val priceLimit = limit ?: denominator
            if (priceLimit.isZero()) {
                denominator
            } else {
                // Round the limit down to a multiple of the price unit
                val remainder = priceLimit.remainder(getRounded(priceLimit))
                if (!remainder.isZero()) priceLimit - remainder else priceLimit
            }
        }
    }

    override fun getMaximum(): BigDecimal = when (priceType) {
        // negate ignores its argument for PROFIT_LOSS, so this is the upper unit at the last
        // price.
        PriceType.PROFIT_LOSS -> negate(BigDecimal.ZERO)
        else -> stockPrice?.last ?: BigDecimal.ONE
    }

    override fun hasUnit(): Boolean = true

    override fun getUnitSuffix(context: Context): String = context.getString(R.string.unit_yen)

    override fun getInitialValue(): BigDecimal {
        // The low limit, rounded up to a tick; a missing or zero limit gives ONE.
        var init = getLowLimit() ?: BigDecimal.ONE
        // PROFIT_LOSS skips rounding and returns MIN_TICK unchanged.
        if (priceType == PriceType.PROFIT_LOSS) return init else if (init.isZero()) return BigDecimal.ONE
        // Round the limit up to a multiple of the price unit
        val step = negate(init)
        val remainder = init.remainder(step)
        if (!remainder.isZero()) {
            init = init - remainder + step
        }
        return init
    }

    override fun formatValue(value: BigDecimal): String {
        return NumberFormats.formatDecimal(value, maxDigits = getScale(value)) ?: ""
    }

    override fun formatUnit(value: BigDecimal): String {
        // Same digit count as formatValue, but with format = false passed to the formatter.
        return NumberFormats.formatDecimal(value,
            maxDigits = getScale(value), format = false) ?: ""
    }

    override fun getUnitTypeface(context: Context): Typeface = Typeface.DEFAULT

    override fun getCounter(): BehaviorSubject<Int> = selectionSubject

    /**
     * Despite the name, this looks up the upper price unit, falling back to ONE.
     */
    override fun negate(value: BigDecimal): BigDecimal = lookupPriceUnit(value, true) ?: BigDecimal.ONE

    /**
     * PROFIT_LOSS always shows one decimal digit. Otherwise decimals appear only when the lower
     * tick is below 1, and then as many as the upper tick has.
     */
    override fun getScale(value: BigDecimal): Int = when (priceType) {
        PriceType.PROFIT_LOSS -> 1
        else -> lookupPriceUnit(value, false)?.let { unit ->
            if (unit < BigDecimal.ONE) {
                negate(value).getFractionDigits()
            } else {
                0
            }
        } ?: 0
    }

    /**
     * The lower price unit at the value, or ONE when no table is available.
     */
    override fun getRounded(value: BigDecimal): BigDecimal = lookupPriceUnit(value, false) ?: BigDecimal.ONE

    override fun isValid(value: String): Boolean {
        if (skipValidation) return true

        // Errors from the previous call are cleared before any early return below.
        validationHandler.clearErrors()
        if (value.isEmpty()) return true
        // Empty or unparseable text is treated as valid.
        val decimal = NumberFormats.parseDecimal(value) ?: return true
        // The high limit and the rounded low limit are passed as bounds, with an extra check.
        // isValid returns the inverse of the handler's result.
        return !validationHandler.validateRange(decimal, getMinimum(), getInitialValue()) {
            if (priceType != PriceType.PROFIT_LOSS) {
                val priceUnits = stock?.priceUnits
                // The tick used here is the rounded-down unit from the table at the entered price.
                // With no table, this check passes.
                val unit = priceUnits?.let { it.getUnitRoundDown(decimal) }
                if (unit != null && decimal.isNotRoundToMultiple(unit)) {
                    validationHandler.showError(
                        ResourceMessages.formatResource(R.string.M6201)
                    )
                    return@validateRange false
                }
            }
            return@validateRange true
        }
    }

    /**
     * Display all validation errors if any on the specified fragment.
     */
    override fun showErrors(fragment: Fragment) {
        // Errors collected by the latest isValid call are shown on the fragment's activity.
        validationHandler.showErrors(fragment.activity)
    }

    override fun getZero(): BigDecimal {
        return if (priceType == PriceType.PROFIT_LOSS) BigDecimal.ZERO else BigDecimal.ONE
    }

    override fun getStep(): BigDecimal {
        return if (priceType == PriceType.PROFIT_LOSS) MAX_PROFIT_LOSS_PRICE else MAX_PRICE
    }

    override fun isNegativeAllowed(): Boolean = false

    /**
     * Decimal entry follows the validation flag.
     */
    override fun isDecimalAllowed(): Boolean = !skipValidation

    private fun getHighLimit(): BigDecimal? {
        return when (priceType) {
            PriceType.NORMAL, PriceType.CORRECT_RESERVE -> tradeStock?.highLmtPrc
            PriceType.CROSS -> tradeStock?.crossHighLmtPrc
            // TRIGGER widens the range: the high limit is doubled here and the low limit is halved
            // below.
            PriceType.TRIGGER -> tradeStock?.highLmtPrc?.times(TWO)
            // PROFIT_LOSS has no high limit, so its minimum comes from a constant instead.
            PriceType.PROFIT_LOSS -> null
        }
    }

    private fun getLowLimit(): BigDecimal? {
        return when (priceType) {
            PriceType.NORMAL, PriceType.CORRECT_RESERVE -> tradeStock?.lowLmtPrc
            PriceType.CROSS -> tradeStock?.crossLowLmtPrc
            PriceType.TRIGGER -> tradeStock?.lowLmtPrc?.times(HALF)
            PriceType.PROFIT_LOSS -> MIN_TICK
        }
    }

    private fun lookupPriceUnit(value: BigDecimal, increase: Boolean): BigDecimal? {
        // PROFIT_LOSS looks up ticks by the last price, or zero when none is set, whatever value
        // is passed.
        val call = if (priceType == PriceType.PROFIT_LOSS) {
            stockPrice?.last ?: BigDecimal.ZERO
        } else {
            value
        }
        // Returns null when either the stock or its unit table is absent.
        return stock?.priceUnits?.let { units ->
            if (increase) units.getUpperUnit(call) else units.getLowerUnit(call)
        }
    }

    companion object {
        private val MIN_TICK = BigDecimal("0.1")

        private val MAX_PRICE = BigDecimal(99999999)

        private val MAX_PROFIT_LOSS_PRICE = BigDecimal("99999999.9")

        private val MAX_PRICE_UNIT = BigDecimal(99990000)

        private val MAX_PRICE_FALLBACK = BigDecimal(99900000)

        private val TWO = BigDecimal("2")

        private val HALF = BigDecimal("0.5")

        /**
         * Get a [StyleRule] used on price picker, with a smaller font size on narrow screens.
         */
        fun createNumberPickerStyle(
            fragment: Fragment,
            defaultSmallFontSize: Int = DimensionUtils.getDimension(fragment
                .requireActivity(), R.dimen.lg_font_size_6),
            defaultFontSize: Int = DimensionUtils.getDimension(fragment
                .requireActivity(), R.dimen.lg_font_size_2)
        ): StyleRule {
            val metrics = Resources.getSystem().displayMetrics
            // The screen width is converted to density-independent units; at 320 or below, the
            // smaller font is used. The default arguments call requireActivity, which throws if
            // the fragment is not attached.
            return if (metrics.widthPixels / metrics.density <= 320) {
                OrderViewStyle.numberPickerTextFieldStyle.plus {
                    setFontSize(defaultSmallFontSize)
                }
            } else {
                OrderViewStyle.numberPickerTextFieldStyle.plus {
                    setFontSize(defaultFontSize)
                }
            }
        }
    }
}
