/*
 * Holds the state behind a margin balance detail view and checks, on a button tap, whether the
 * shown balance can still be repaid. A caller pushes an IQH49Element through updateMarginBalance,
 * and the stock, account type and cost streams are all derived from that one subject.
 * validateButtonTap resets the validator, looks the balance up again through
 * MarginBalance.findMarginBalance, publishes the first match on repayableElementSubject and adds a
 * global error unless nominal remains after pending orders. A balance must be pushed before
 * validating, since an empty subject fails validation.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.marginbalancedetail

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.extensions.spAccKbnStream
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.isDay
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance

import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.validation.Validator

class MarginBalanceDetailViewModel(override val kodein: Kodein) : KodeinAware {

    val stockPriceSubject = optionalSubject<StockPrice>()
    val marginBalanceSubject = optionalSubject<IQH49Element>()
    val repayableElementSubject = optionalSubject<IQH49Element>()

    val stock = marginBalanceSubject.mapOptional { it?.stock }
    val depositAccType = marginBalanceSubject.spAccKbnStream()
            .mapOptional { if (it == DepositAccType.SPECIFIC_ACCOUNT || it == DepositAccType.GENERAL_ACCOUNT) it else null }
    val commissionCost = marginBalanceSubject.mapOptional { it?.commissionCost }
    val managingCost = marginBalanceSubject.mapOptional { it?.managingCost }
    val registrationCost = marginBalanceSubject.mapOptional { it?.registrationCost }

    val stockPriceSubscribeViewModel: SingleStockPriceSubscribeViewModel by newInstance { SingleStockPriceSubscribeViewModel(kodein, stock, stockPriceSubject) }

    val validator = Validator()
    val tradeDateSubject = optionalDateSubject()

    fun updateMarginBalance(marginBalance: IQH49Element) {
        marginBalanceSubject.onNextOptional(marginBalance)
        // The balance is pushed first so that the stock stream given to the price view model
        // already holds the new stock when the quote is emitted.
        stockPriceSubscribeViewModel.emitQuotePrice()
    }

    suspend fun validateButtonTap(): Boolean {
        // Clearing earlier errors makes the result reflect this tap alone.
        validator.reset()
        validateRepayableQuantity()
        return !validator.hasErrors
    }

    private suspend fun validateRepayableQuantity() {
        // Repayable only when the current balance still has nominal left over after pending orders
        val isAvailable: Boolean = marginBalanceSubject.evaluateValue().value?.let { marginBalance ->
            val isShortSell = marginBalance.refundKbnDisp?.isDay ?: false
            // A balance whose refundKbnDisp is a day value is looked up as ONE_DAY; a missing or
            // other value uses GENERAL_SPECIFIC_SHORT.
            val marginType = if (isShortSell) SearchMarginType.ONE_DAY else SearchMarginType.GENERAL_SPECIFIC_SHORT
            val marginBalances = MarginBalance
                    .findMarginBalance(ScreenId.NOT_SCREEN, marginBalance.stock?.code, marginBalance.marketCD, marginBalance.spAccKbn, marginBalance.refundKbnDisp,
                            marginBalance.qotTradePrice, marginBalance.qotTradeDate, marginType)
                    .list?.getOrNull(0)
            // Only the first result is used; a null or empty list gives null.
            val enableUseValue = marginBalances

            if (enableUseValue != null) {
                // With no match, the subject keeps its previous value.
                repayableElementSubject.onNextOptional(enableUseValue)
            }

            val nominal: BigDecimal? = enableUseValue?.nominal
            val orderNominal: BigDecimal? = enableUseValue?.orderNominal
            // For example, nominal 1000 and orderNominal 300 leave 700, so the balance is
            // repayable; equal values leave 0, which fails, as does either value being null.
            nominal != null && orderNominal != null && (nominal.subtract(orderNominal) > BigDecimal.ZERO)
        } ?: false

        if (!isAvailable) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5006))
        }
    }
}
