package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import android.content.Context

import io.reactivex.rxkotlin.Observables

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.OrderViewType.DAY_MARGIN_NEW_BUY
import jp.ne.alravel.varadero.enums.OrderViewType.DAY_MARGIN_NEW_SELL
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel

import org.kodein.di.Kodein

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.select.updateSelected
import simplex.laguna.ui.views.select.updateItems
import jp.ne.alravel.varadero.view.components.updateSections

/**
 * View model for entering a new day-margin order, buy or sell. orderViewType picks the account
 * sections, the refund display option and the trade-stock lookup.
 */
class DayMarginOrderNewEntryViewModel(
    context: Context,
    kodein: Kodein,
    override val orderViewType: OrderViewType
) : StockOrderEntryViewModel(context, kodein) {

    /**
     * Always true, so this entry view never waits on loaded data before it counts as ready.
     */
    override val isReady: Boolean
        get() = true

    /**
     * Starts empty and is filled only by fetchPowerInfo.
     */
    @RxField val powerInfoSubject = optionalSubject<IQH64Response>(null)

    /**
     * Each of these six totals falls back to zero when the margin summary or its field is null. A
     * missing summary therefore shows 0 rather than an empty value.
     */
    val specificBuyTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalBuyTotalForSpecificAccount ?: BigDecimal.ZERO }
    val specificSellTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalSellTotalForSpecificAccount ?: BigDecimal.ZERO }
    val generalBuyTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalBuyTotalForGeneralAccount ?: BigDecimal.ZERO }
    val generalSellTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalSellTotalForGeneralAccount ?: BigDecimal.ZERO }
    val corporationBuyTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalBuyTotalForCorporationAccount ?: BigDecimal.ZERO }
    val corporationSellTotal = mapOptional(marginSummarySubject) { it?.dayMarginNominalSellTotalForCorporationAccount ?: BigDecimal.ZERO }

    // True only when a trade stock with a loan interest rate is loaded and the flag is off
    val submitEnabled = Observables.combineLatest(
        simpleOrderEnabled,
        tradeStockSubject
    ) { validate: Boolean, tradeStock: RxOptional<TradeStock> ->
        val value = tradeStock.value
        // For example, with simpleOrderEnabled true this is false even if a trade stock with a
        // rate is loaded.
        value != null && !validate && value.chargeLoanPrcItnt != null
    }

    override fun reset() {
        // The base reset runs first, and the changes below are applied on top of its state.
        super.reset()

        // Only a new sell gets these two account sections updated, the day-margin account info
        // among them.
        if (orderViewType == DAY_MARGIN_NEW_SELL) {
            accordion.updateSections(
                arrayListOf(
                    "accountInfo",
                    "accountInfoForDayMargin"
                ), true
            )
        }

        // The refund select is narrowed to the single option for this side and that option is
        // selected, so no other choice is offered. Any other view type leaves the select as the
        // base reset left it.
        when (orderViewType) {
            DAY_MARGIN_NEW_BUY -> {
                refundDisplayTypeSelect.updateItems(
                    listOf(
                        RefundDisplayType.BUY_DAY
                    )
                )
                refundDisplayTypeSelect.updateSelected(
                    RefundDisplayType.BUY_DAY
                )
            }
            DAY_MARGIN_NEW_SELL -> {
                refundDisplayTypeSelect.updateItems(
                    listOf(
                        RefundDisplayType.SELL_DAY
                    )
                )
                refundDisplayTypeSelect.updateSelected(
                    RefundDisplayType.SELL_DAY
                )
            }
            else -> Unit
        }
    }

    override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {
        // A null input means no earlier input exists, so a margin order input is built here. A
        // given input is reused unchanged.
        val finalInput = input ?: buildMarginOrderInput()
        // The order result is fetched only when the application property holds a true value.
        // Otherwise the input is returned without a request.
        if (applicationPropertySubject.someValue()) {
            finalInput.fetchOrderResult(screenId)
        }
        return finalInput
    }

    override suspend fun fetch() {
        // With no stock selected this returns early and leaves the previous trade stock in place.
        val stock = stockSubject.optionalValue ?: return
        // The lookup takes orderViewType, so buy and sell entries each load their own trade stock.
        // The result feeds submitEnabled and sellInfoValue.
        tradeStockSubject.onNextOptional(TradeStock.findForMarginOrder(screenId, stock, orderViewType))
    }

    override suspend fun fetchPowerInfo() {
        // The buying-power lookup runs inside localCacheViewModel.execIfNeed, which decides
        // whether it executes. When it does run, its result replaces the value of
        // powerInfoSubject.
        localCacheViewModel.execIfNeed(false) { powerInfoSubject.onNextOptional(TradingPower.findBuyingPower(screenId)) }
    }

    /** Title of the sell conditions area of a new day-margin sell. */
    val sellInfoTitle: Int get() = jp.co.matsui.stockapp.R.string.day_margin_order_new_entry_label_other_account_info_day_margin

    /** The stock whose sell conditions (selling balance, loan limit, premium) that area shows. */
    val sellInfoValue get() = tradeStockSubject
}
