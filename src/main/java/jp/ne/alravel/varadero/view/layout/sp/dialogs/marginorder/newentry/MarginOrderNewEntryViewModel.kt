/*
 * View model for a dialog that enters a new margin order, built on StockOrderEntryViewModel. It
 * turns marginSummarySubject into one open-position total per margin category. It combines the
 * simple-order flag with the trade stock to decide whether short margin is offered. fetch()
 * reloads the trade stock only when its market type differs from the stock's. It then checks the
 * selected market type: a stock that fails the check goes to marketTypeMismatchSubject, and
 * tradeStockSubject keeps its previous value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.extensions.onChangedValidationForMarginOrder
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional
import jp.ne.alravel.varadero.view.components.expand

/**
 * orderViewType decides which accordion sections reset() opens and whether fetch() validates the
 * selected market type.
 */
class MarginOrderNewEntryViewModel (
        context: Context,
        kodein: Kodein,
        override val orderViewType: OrderViewType
) : StockOrderEntryViewModel(context, kodein) {

    /**
     * Starts empty and is filled only by fetchPowerInfo().
     */
    @RxField
    val powerInfoSubject = optionalSubject<IQH64Response>(null)

    /** A fetched stock whose markets do not take the selected market type (the stock shown stays). */
    val marketTypeMismatchSubject: io.reactivex.subjects.PublishSubject<TradeStock> = io.reactivex.subjects.PublishSubject.create()

    /** 銘柄指定信用取引買　建玉残総額(円) */
    val specificBuyTotal = marginSummarySubject.mapOptional {
        // When no summary has been published, this total and the similar ones below fall back to
        // zero instead of staying empty.
        it?.specificBuyTotal ?: BigDecimal.ZERO
    }
    /** 銘柄指定信用取引売　建玉残総額(円) */
    val specificSellTotal = marginSummarySubject.mapOptional {
        it?.specificSellTotal ?: BigDecimal.ZERO
    }
    /** 一般信用取引(無期限)買　建玉残総額(円) */
    val generalUnlimitedBuyTotal = marginSummarySubject.mapOptional {
        it?.generalUnlimitedBuyTotal ?: BigDecimal.ZERO
    }
    /** 一般信用取引(無期限)売　建玉残総額(円) */
    val generalUnlimitedSellTotal = marginSummarySubject.mapOptional {
        it?.generalUnlimitedSellTotal ?: BigDecimal.ZERO
    }
    /** 一般信用取引(短期)買　建玉残総額(円) */
    val generalShortBuyTotal: Observable<RxOptional<BigDecimal>> = marginSummarySubject.mapOptional {
        // Unlike the other totals, this ignores the summary and maps every value, null included,
        // to null.
        null // 未提供
    }
    /** 一般信用取引(短期)売　建玉残総額(円) */
    val generalShortSellTotal = marginSummarySubject.mapOptional {
        it?.generalShortSellTotal ?: BigDecimal.ZERO
    }

    /**
     * 銘柄が isEnableForShortMargin で、かつ simpleOrderEnabled が false の場合に true
     */
    val shortMarginEnabled = Observables.combineLatest(
            simpleOrderEnabled,
            tradeStockSubject
    ) { a, b ->
        val stock = b.value
        // For example, a shortable stock still gives false while simple order is on, and no trade
        // stock gives false.
        stock != null && !a && stock.isEnableForShortMargin
    }

    override fun reset() {
        super.reset()

        // Runs after the base reset, and only the new-sell view expands both account sections.
        if (orderViewType == OrderViewType.MARGIN_NEW_SELL) {
            accordion.expand(listOf(
                    "accountInfo",
                    "accountInfoForShortMargin"
            ), true)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Bound only after the base onCreate has finished.
        bindRefundDisplayType()
    }

    override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {
        // A supplied input is reused as is; otherwise a new one is built.
        val orderInput = (input ?: buildMarginOrderInput())

        val applicationProperty = applicationPropertySubject.someValue

        // A null or false property skips the fetch, and the input is returned unchanged.
        if (applicationProperty == true) {
            orderInput.fetchOrderResult(screenId)
        }

        return orderInput
    }

    override suspend fun fetch() {
        // Without a stock or a trade stock, the method returns without fetching.
        val stock = stockSubject.optionalValue ?: return
        val currentTradeStock = tradeStockSubject.optionalValue ?: return

        // 市場区分が変わっていなければ再取得しない
        val marketType = currentTradeStock.marketType
        val tradeMarketType = stock.tradeMarketType
        // A null on either side counts as a change, so the method goes on to fetch.
        if (marketType != null && tradeMarketType != null && marketType == tradeMarketType) {
            return
        }

        // Fetching into a copy leaves the published trade stock untouched until the check below
        // passes.
        val tradeStock = TradeStock()
        currentTradeStock.copyTo(tradeStock)
        tradeStock.fetchForMarginOrder(screenId, stock, orderViewType)

        // 選択中の市場区分が取得した銘柄に合わない場合は別途通知する
        val selectedValue = marketTypeSelect.selectedValue
        // Only the new-buy and new-sell views are checked, and no selection counts as valid.
        val isInvalidMarketType = when (orderViewType) {
            OrderViewType.MARGIN_NEW_BUY,
            OrderViewType.MARGIN_NEW_SELL ->
                selectedValue != null && !selectedValue.onChangedValidationForMarginOrder(tradeStock, orderViewType)
            else -> false
        }
        // On a mismatch, listeners receive the fetched stock but tradeStockSubject keeps the old
        // one.
        if (isInvalidMarketType) {
            marketTypeMismatchSubject.onNext(tradeStock)
        } else {
            tradeStockSubject.onNextOptional(tradeStock)
        }
    }

    override suspend fun fetchPowerInfo() {
        // The buying power for this screen is looked up and published inside
        // localCacheViewModel.execIfNeed(false).
        localCacheViewModel.execIfNeed(false) {
            powerInfoSubject.onNextOptional(TradingPower.findBuyingPower(
                    screenId
            ))
        }
    }

}
