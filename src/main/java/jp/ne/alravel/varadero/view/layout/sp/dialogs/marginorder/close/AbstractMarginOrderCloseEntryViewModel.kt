/*
 * Holds the state for an entry dialog that closes margin positions and turns it into an order.
 * Nullable subjects (market, responses, detail parameter, deposit account) feed combined streams
 * for the balance left to close, the figures shown and the market title. onCreate links the refund
 * display type to the trade-type choices and pushes the deposit account type. fetch and
 * fetchPowerInfo fill the stock and power subjects. confirmOrExecOrder reads all of this state,
 * builds the order input, then sends either a cross order or a result request.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.dto.base.BaseMarginPositionDetail
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.toTradeTypeForRepaymentButtonList
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail

import org.kodein.di.Kodein

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.updateSelected
import simplex.laguna.ui.views.select.updateItems

/**
 * Subclasses supply orderViewType, which fetch and fetchPowerInfo pass on. Every optionalSubject
 * here starts empty, so combined streams that read one see no value until it is set.
 */
abstract class AbstractMarginOrderCloseEntryViewModel(
    context: Context,
    kodein: Kodein,
    override val orderViewType: OrderViewType
) : StockOrderEntryViewModel(context, kodein) {

    /**
     * Used three ways: it feeds the title and the default expiry, it is the market for an
     * actual-trade close, and resetForSimpleMode restores the market selector from it.
     */
    @RxField val marketType = optionalSubject<TradeMarketType>(null)

    @RxField val iqh64Response = optionalSubject<IQH64Response>(null)
    /**
     * Must hold a value before confirmOrExecOrder, which throws IllegalArgumentException when it
     * is empty.
     */
    @RxField val refundDisplayType = optionalSubject<RefundDisplayType>(null)

    @RxField val detailParam = optionalSubject<StockOrderViewParamForMarginOrderDetail>(null)

    /**
     * Filled by fetchPowerInfo only for buy order views.
     */
    @RxField val iqh02Response = optionalSubject<IQH02Response>(null)
    @RxField val depositAccType = optionalSubject<DepositAccType>(null)

    // Held nominal minus nominal already ordered for the selected deposit account
    val nominalBalance = Observables.combineLatest(iqh02Response, depositAccType) { response, depositAccType ->
        RxOptional(
            depositAccType.value?.let {
                // Empty when no account type is set, no detail matches it, or nominal is null; a
                // null ordernominal counts as zero, so nominal 1000 with ordernominal 300 gives
                // 700.
                response.value?.findDetail(it)?.let {
                    it.nominal?.minus(it.ordernominal ?: java.math.BigDecimal.ZERO)
                }
            }
        )
    }

    /**
     * Chooses between the summary and the single detail as the source of the figures below;
     * confirmOrExecOrder reads an unset value as false.
     */
    val fromMarginBalanceSummary = booleanSubject()

    /**
     * combineLatest emits only after all three sources have emitted; true reads
     * marginSummarySubject, false reads detailParam.
     */
    val nominal = Observables.combineLatest(fromMarginBalanceSummary, marginSummarySubject, detailParam) { isSummary, summary, detail ->
        RxOptional(
            when (isSummary) {
                true  -> summary.value?.nominal
                false -> detail.value?.nominal
            }
        )
    }

    val orderNominal = Observables.combineLatest(fromMarginBalanceSummary, marginSummarySubject, detailParam) { isSummary, summary, detail ->
        RxOptional(
            when (isSummary) {
                true  -> summary.value?.orderNominal
                false -> detail.value?.orderNominal
            }
        )
    }

    val unrealizedPL = Observables.combineLatest(fromMarginBalanceSummary, marginSummarySubject, detailParam) { isSummary, summary, detail ->
        RxOptional(
            when (isSummary) {
                true  -> summary.value?.unrealizedPL
                false -> detail.value?.unrealizedPL
            }
        )
    }

    /**
     * Not read in this class except through the marginBalanceRules alias.
     */
    @RxField val iqf38Response = optionalSubject<IQF38Response>(null)

    // Market name, marked with an asterisk when it is the stock's primary market
    val title = Observables.combineLatest(marketType, tradeStockSubject) {
        // Gives an empty string when no market is set or toEnumString returns null; the asterisk
        // is added only when the market equals the stock's primaryMarketType.
        marketType, tradeStock ->
            context.run {
                marketType.value?.run {
                    toEnumString(context)?.let {
                        when (marketType.value) {
                            tradeStock.value?.primaryMarketType -> it + getString(R.string.mark_asterisk)
                            else -> it
                        }
                    }
                }.orEmpty()
            }
    }
    val defaultExpDateType = marketType.mapOptional {
        when (it) {
            // confirmOrExecOrder uses this expiry instead of the selector for actual-trade closes.
            TradeMarketType.JNX -> OrderExpDateType.CURRENT_SESSION
            else -> OrderExpDateType.DAY
        }
    }

    /**
     * A trade type that is unset counts as not actual, so a CROSS condition alone with no
     * selection gives true.
     */
    val crossOrderAvailable = Observables.combineLatest(conditionOptional, tradeTypeSelect.selected) { conditionType, tradeType ->
        conditionType.value == OrderConditionType.CROSS && tradeType.value?.isActualTrade() != true
    }

    /**
     * The deposit selector offers only the account type passed in orderViewParam, so it has a
     * single choice.
     */
    override fun bindDepositAccType() {
        depositAccTypeSelect.updateItems(listOf(orderViewParam.depositAccType))
        depositAccTypeSelect.updateSelected(orderViewParam.depositAccType)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so the base setup of the selectors is in place before this
        // subscription writes to tradeTypeSelect.
        bindRefundDisplay()

        // Seeds nominalBalance and the balance lookup in fetchPowerInfo.
        depositAccType.onNextOptional(orderViewParam.depositAccType)
    }

    /**
     * Rebuilds the trade-type list when the refund display type or simpleOrderEnabled changes; it
     * does nothing while either is null, and it is disposed with compositeDisposable.
     */
    private fun bindRefundDisplay() {
        Observables.combineLatest(refundDisplayType, simpleOrderEnabled)
                .subscribe { (refundDisplayTypeValue, isEnabled) ->
                    when (val value = refundDisplayTypeValue.value) {
                        null -> Unit
                        else -> if (isEnabled != null) {
                            tradeTypeSelect.updateItems(value.toTradeTypeForRepaymentButtonList(isEnabled))
                            // The list was just replaced, so the first entry is selected again.
                            tradeTypeSelect.updateSelectedIndex(0)
                        }
                    }
                }.addTo(compositeDisposable)
    }

    override fun resetForSimpleMode() {
        super.resetForSimpleMode()

        // The market selector is restored to marketType only when actual close is visible.
        val isMarginActualEnabled = marginActualCloseVisible.evaluateValue()
        if (isMarginActualEnabled) {
            marketTypeSelect.updateSelected(marketType.optionalValue())
        }
    }

    override suspend fun fetch() {
        // Nothing is fetched while no stock is set.
        val stock = stockSubject.optionalValue() ?: return
        tradeStockSubject.onNextOptional(TradeStock.findForMarginOrder(screenId, stock, orderViewType))
    }

    override suspend fun fetchPowerInfo() {
        localCacheViewModel.execIfNeed(false) {
            // Buying power is reloaded on every run of this block; the lines below end only the
            // block, not fetchPowerInfo.
            iqh64Response.onNextOptional(TradingPower.findBuyingPower(screenId))

            // The stock balance is loaded only for a buy view that has both a stock and a deposit
            // account type.
            if (!orderViewType.isBuy()) return@execIfNeed
            val stock = stockSubject.optionalValue() ?: return@execIfNeed
            val depositAccType = depositAccType.value?.value ?: return@execIfNeed
            iqh02Response.onNextOptional(StockBalance.findByStock(screenId, stock, depositAccType))
        }
    }

    override suspend fun confirmOrExecOrder(inputParam: OrderInput?): OrderInput {
        val refundDisplayType = refundDisplayType.optionalValue() ?: throw IllegalArgumentException("refundDisplayType is invalid")

        val detailParam = detailParam.optionalValue()
        val summaryParam = marginSummarySubject.optionalValue()

        val tradeType = tradeTypeSelect.selectedValue
        val isActualTrade = tradeType?.isActualTrade() == true

        // An actual close takes the fixed market and the default expiry; other trade types take
        // the values on the selectors.
        val marketType: TradeMarketType? = if (isActualTrade) marketType.optionalValue() else marketTypeSelect.selectedValue
        val orderExpDateType: OrderExpDateType? = if (isActualTrade) defaultExpDateType.evaluateValue().value else expDateTypeSelect.selectedValue

        val modeSetting = applicationPropertySubject.someValue()
        val isSummaryMode = fromMarginBalanceSummary.value ?: false

        // The same summary flag chooses which position list is closed, e.g. all positions of the
        // summary rather than the single detail.
        val positionDetailsList = when (isSummaryMode) {
            true -> summaryParam?.marginPositionDetailsList
            else -> detailParam?.marginPositionDetailsList
        }

        // A passed inputParam is reused as it is; only when it is null is the input built from the
        // values above.
        var input = inputParam ?: buildMarginCloseOrderInput(refundDisplayType, marketType, orderExpDateType, positionDetailsList)
        // For a cross order, each position's marginNO is copied into a new detail's qotMarginNo,
        // the cross order is sent with the inverted mode setting, and its response goes to
        // ith05ResponseSubject; apply leaves input itself unchanged.
        if (crossOrderAvailable.evaluateValue()) {
            input = input.apply {
                val marginPositionDetailList = arrayListOf<MarginPositionDetail>()
                (if (isSummaryMode) summaryParam?.marginPositionDetailsList else detailParam?.marginPositionDetailsList)?.forEach { element ->
                    marginPositionDetailList += MarginPositionDetail().also {
                        it.qotMarginNo = element.marginNO
                    }
                }

                ith05ResponseSubject.onNextOptional(inputCrossOrderForMarginClose(screenId, !modeSetting, marginPositionDetailList))
            }
        } else if (modeSetting) {
            input = input.apply {
                fetchOrderResult(screenId)
            }
        }

        return input
    }

    // The names the close-entry layouts read these subjects by.
    /** The repayment rules (IQF38) of the position. */
    val marginBalanceRules get() = iqf38Response
    /** The stock being ordered. */
    val selectedStock get() = stockSubject
    /** True when the user has chosen to skip the confirm step (the saved application property). */
    val skipConfirm get() = applicationPropertySubject
    /** True when the screen was opened from the balance summary (several positions at once). */
    val marginBalanceSummary get() = fromMarginBalanceSummary
    /** The market name shown in place of the market selector for an actual close. */
    val defaultMarketTypeLabel get() = title
    /** The repayment method (the close trade type) chosen. */
    val repaymentMethodType get() = tradeTypeSelect
}
