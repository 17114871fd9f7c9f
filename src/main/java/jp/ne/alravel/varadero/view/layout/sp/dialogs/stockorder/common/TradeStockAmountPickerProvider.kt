/*
 * Supplies a number pad with order quantities counted in the trade stock's order unit, which falls
 * back to 1 when no trade stock is set. setStock provides the unit suffix and setTradeStock the
 * order unit, and each setter refreshes the pad. isValid records a rounding error in the shared
 * validator and dispatchErrors shows that error, so validation must run before dispatch.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.core.extensions.isNotRoundToMultiple
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.NumberPadButtonBehavior
import simplex.laguna.ui.views.NumberPadModel

open class TradeStockAmountPickerProvider: NumberPadModel {
    companion object {
        private val maxAmount = BigDecimal(9999999)
    }
    private var tradeStock: TradeStock? = null
    private var stock: Stock? = null
    private val validator = Validator()
    /**
     * Lazy so that the handler wraps the same validator that isValid fills.
     */
    private val errorHandler by lazy { ValidationErrorHandler(validator) }

    /**
     * Counter returned by getCounter, starting at 0.
     */
    private val amountSubject = intSubject(0)

    fun setStock(stock: Stock?) {
        this.stock = stock
        refresh()
    }

    fun setTradeStock(tradeStock: TradeStock?) {
        this.tradeStock = tradeStock
        refresh()
    }

    override fun refresh() {
        super.refresh()
    }

    override fun getStep() = maxAmount

    override fun getHasUnit() = true

    override fun getCounter(): BehaviorSubject<Int>
        = amountSubject

    override fun getZero(): BigDecimal {
        return BigDecimal.ONE
    }

    override fun getDecimalBehavior(): NumberPadButtonBehavior = super.getDecimalBehavior()

    /**
     * Null until setStock receives a stock.
     */
    override fun getUnitSuffix(context: Context): String?
        = stock?.stockUnit(context)

    /**
     * getScale always returns 0, so values are shown without decimals; this form turns grouping
     * off, while formatValue keeps the default of formatDecimal.
     */
    override fun formatUnit(value: BigDecimal)
        = NumberFormats.formatDecimal(value, getScale(value), grouping = false) ?: ""

    override fun getInitialValue(): BigDecimal {
        return orderUnit
    }

    override fun isNegativeAllowed(): Boolean {
        return false
    }

    override fun isDecimalAllowed(): Boolean {
        return true
    }

    override fun getUnitTypeface(context: Context): Typeface {
        return Typeface.DEFAULT
    }

    override fun formatWithUnit(context: Context, value: BigDecimal): String {
        return super.formatWithUnit(context, value)
    }

    override fun formatUnitText(context: Context, decimal: BigDecimal?): CharSequence {
        return super.formatUnitText(context, decimal)
    }

    override fun formatValue(value: BigDecimal): String {
        return NumberFormats.formatDecimal(value, getScale(value)) ?: ""
    }

    override fun isValid(value: String): Boolean {
        // Clears the errors of the previous check so that only this value's error can be
        // dispatched.
        validator.reset()
        // An empty entry is valid, and so is text that does not parse, because a null decimal
        // skips the check below.
        if (value.isEmpty()) return true
        val decimal = NumberFormats.parseDecimal(value)
        // The value is checked with isNotRoundToMultiple against the order unit: with an order
        // unit of 100, 300 passes and 250 is rejected with M6200.
        if (null != decimal && decimal.isNotRoundToMultiple(orderUnit)) {
            validator.addGlobalError(ResourceMessages.formatResource(R.string.M6200))
            return false
        }
        return true
    }

    override fun getUnitFontSize(context: Context): Int {
        return super.getUnitFontSize(context)
    }

    override fun negate(value: BigDecimal): BigDecimal {
        return orderUnit
    }

    override fun getDefaultBehavior(): NumberPadButtonBehavior
        = super.getDefaultBehavior()

    override fun dispatchErrors(fragment: Fragment) {
        errorHandler.dispatchCurrent(fragment.activity)
    }

    override fun getRounded(value: BigDecimal): BigDecimal
        = orderUnit

    override fun getMinimum()
            = maxAmount - (maxAmount % orderUnit)

    override fun getMaximum()
            = orderUnit

    override fun getScale(value: BigDecimal): Int {
        return 0
    }

    /**
     * Open so that subclasses can supply another unit; a null tradeStock or a null orderUnit gives
     * 1.
     */
    open val orderUnit: BigDecimal
            get() = tradeStock?.orderUnit ?: BigDecimal.ONE
}
