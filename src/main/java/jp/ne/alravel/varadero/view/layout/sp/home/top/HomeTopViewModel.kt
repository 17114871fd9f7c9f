/*
 * Holds the state behind the home top screen: three price slots for pinned market symbols, plus
 * asset, order and notification values. Pinned symbols from ApplicationProperty are loaded into
 * the slots by hasPinnedSymbols. That call must come before fetchCharts and
 * fetchMarketIndexPrices, because both read their symbols from the slots. Chart and price polling
 * replies go back only to the slots whose symbol still matches. fetch loads stock, margin, buying
 * power and order counts in parallel into BehaviorSubjects for the layouts. fetchNotification
 * publishes up to three filtered notifications.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.math.BigDecimal
import io.reactivex.Observable

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.models.isDomestic
import jp.ne.alravel.varadero.service.MarketIndexFxPriceCache
import jp.ne.alravel.varadero.service.MyPageChartCache
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.symbolprice.PriceState

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.toggle
import simplex.laguna.core.rx.unwrap
import simplex.laguna.util.cache.LocalCacheViewModel
import simplex.laguna.util.cache.fetch
import jp.ne.alravel.varadero.view.components.startPolling

class HomeTopViewModel(override val kodein: Kodein, private val context: Context) : KodeinAware {

    val allPriceSubscriber: AllPriceSubscriber by instance()
    val marketIndexPriceCache: MarketIndexFxPriceCache by instance()

    val chartSubscriber: AnySymbolChartSubscriber by instance()

    val tradeCacheHolder: TradeInfoCacheHolder by instance()
    val chartCache: MyPageChartCache by instance()
    val loginSessionHolder: LoginSessionHolder by instance()


    /**
     * Built lazily so receiveProcessing is set once. Each chart reply is cached per symbol, so
     * fetchCharts can show it at once on the next call, then pushed to every slot still showing
     * that symbol.
     */
    val chartPollingVm: PollingViewModel<ChartCondition, ChartData> by lazy {
        PollingViewModel(chartSubscriber).apply {
            receiveProcessing = { condition, response ->
                chartCache.putChart(condition.symbol, response)
                modelsForSymbol(condition.symbol).forEach { it.chartSubject.onNextOptional(response) }
            }
        }
    }

    /**
     * Price replies are routed by their request symbol. applyPrice drops any whose
     * abstractedSymbol no longer matches the slot.
     */
    val pricePollingVm: PollingViewModel<Symbol, SymbolPrice> by lazy {
        PollingViewModel(allPriceSubscriber).apply {
            receiveProcessing = { symbol, symbolPrice ->
                modelsForSymbol(symbol).forEach { it.applyPrice(symbolPrice) }
            }
        }
    }

    /**
     * Passed to every model lookup in fetch and fetchNotification.
     */
    val screenId: ScreenId = ScreenId.P010
    /**
     * One display slot: the symbol, its latest price, the accumulated PriceState and its chart. A
     * new symbol clears the other three so no stale data from the old symbol is shown.
     */
    class SymbolPriceModel {
        val symbolSubject: BehaviorSubject<RxOptional<Symbol>> = optionalSubject()

        val priceSubject: BehaviorSubject<RxOptional<SymbolPrice>> = optionalSubject()


        val detailSubject: BehaviorSubject<RxOptional<PriceState>> = optionalSubject(PriceState())

        val chartSubject: BehaviorSubject<RxOptional<ChartData>> = optionalSubject()

        /**
         * Empty whenever the current price is not an FxPrice.
         */
        val fxPrice = priceSubject.mapOptional { it as? FxPrice }
        val isFx = symbolSubject
            .mapOptional { it?.symbolType == SymbolType.FX }
            .unwrap()

        fun getSymbol(): Symbol? = symbolSubject.optionalValue

        fun matchesSymbol(symbol: Symbol?): Boolean = this.getSymbol() == symbol
        /**
         * Returns true only when the slot was reset, either because the symbol differs or because
         * force is set. For example, setting the same symbol again without force changes nothing
         * and returns false.
         */
        fun updateSymbol(symbol: Symbol?, force: Boolean = false): Boolean {
            if ( (getSymbol() == symbol) && force.not()) {
                return false
            }

            symbolSubject.onNextOptional(symbol)
            priceSubject.onNextOptional(null)
            detailSubject.onNextOptional(PriceState())
            chartSubject.onNextOptional(null)

            return true
        }

        /**
         * Folds the price into the existing PriceState via withNewPrice rather than replacing it.
         * A fresh PriceState is used only if detailSubject holds none.
         */
        fun applyPrice(newPrice: SymbolPrice) {
            if (!matchesSymbol(newPrice.abstractedSymbol)) {
                return
            }

            priceSubject.onNextOptional(newPrice)
            detailSubject.onNextOptional((detailSubject.optionalValue ?: PriceState()).withNewPrice(newPrice))
        }
    }

    /**
     * Exactly three slots, paired by index with the three pinned-symbol properties in
     * hasPinnedSymbols.
     */
    val symbolPriceModels = listOf(SymbolPriceModel(), SymbolPriceModel() , SymbolPriceModel())

    @RxField
    val expandedSubject: BehaviorSubject<Boolean> = booleanSubject()

    @RxField
    val totalCashSubject = optionalSubject<BigDecimal>()

    @RxField
    val unrealizedPlSubject = optionalSubject<BigDecimal>()

    @RxField
    val marketValueSubject = optionalSubject<BigDecimal>()

    @RxField
    val orderCountSubject = optionalSubject<Int>()

    @RxField
    val execCountSubject = optionalSubject<Int>()

    @RxField
    val notificationsSubject: BehaviorSubject<List<Notification>> = listSubject()

    /** The last buying power reply (IQH64), read by the deposit and withdrawal rows. */
    val buyingPowerSubject = optionalSubject<jp.ne.alravel.varadero.dto.IQH64Response>()

    /** Assets: the stock evaluation plus the cash amount; empty until both are known. */
    val assetAmountSubject: Observable<RxOptional<BigDecimal>> =
        io.reactivex.rxkotlin.Observables.combineLatest(marketValueSubject, totalCashSubject) { stock, cash ->
            RxOptional(if (stock.value != null && cash.value != null) stock.value!! + cash.value!! else null)
        }

    /** 入金金額 and 出金金額 of the day. */
    val depositAmountSubject: Observable<RxOptional<BigDecimal>> = buyingPowerSubject.mapOptional { it?.inCash }
    val withdrawAmountSubject: Observable<RxOptional<BigDecimal>> = buyingPowerSubject.mapOptional { it?.outCash }

    /** 出金可能額, and the amount that can be moved out without fees (to the FX account). */
    val tradePowerSubject: Observable<RxOptional<BigDecimal>> = buyingPowerSubject.mapOptional { it?.outCashPower }
    val fxTradePowerSubject: Observable<RxOptional<BigDecimal>> = buyingPowerSubject.mapOptional { it?.outCashRestComm }

    @RxField
    private val localCache = LocalCacheViewModel().apply {
        addCacheHolder(tradeCacheHolder)
    }

    /**
     * Several slots can hold the same symbol, so a reply may update more than one.
     */
    private fun modelsForSymbol(symbol: Symbol): List<SymbolPriceModel> =
        symbolPriceModels.filter { it.matchesSymbol(symbol) }

    /**
     * FX and domestic market indexes use five-minute bars. Foreign indexes and every other symbol
     * type use daily bars.
     */
    private fun intervalTypeFor(symbol: Symbol): IntervalType = when (symbol) {
        is ForeignExchange -> IntervalType.FIVE_MINUTES
        is MarketIndex -> {
            // マーケット指標かつ国内の場合のみ 5分足
            if (symbol.isDomestic) IntervalType.FIVE_MINUTES else IntervalType.DAY
        }
        else -> IntervalType.DAY
    }

    /**
     * Fills freshly reset slots from marketIndexPriceCache, so a price shows before the first
     * polling reply.
     */
    private fun updatePrices() {
        symbolPriceModels.forEach { symbolPriceModel ->
            symbolPriceModel.getSymbol()?.let { symbol ->
                marketIndexPriceCache.getPrice(symbol)?.let { symbolPriceModel.applyPrice(it) }
            }
        }
    }

    /**
     * Loads the pinned symbols into the slots. Returns true if at least one slot changed symbol,
     * not whether any symbol is pinned. If all three pins are unchanged it returns false.
     */
    fun hasPinnedSymbols(): Boolean {

        val symbols = listOf(
            ApplicationProperty.myPageMarketIndexSymbol1,
            ApplicationProperty.myPageMarketIndexSymbol2,
            ApplicationProperty.myPageMarketIndexSymbol3
        )

        // filterIndexed calls updateSymbol on every slot, so all three are updated. A
        // short-circuiting check such as any would leave later slots unchanged.
        val isPin = symbolPriceModels.filterIndexed { index: Int, symbolPriceModel: SymbolPriceModel ->
            symbolPriceModel.updateSymbol(symbols.getOrNull(index))
        }.isNotEmpty()
        updatePrices()

        return isPin
    }

    /**
     * Publishes cached charts first, then starts polling for the occupied slots only. Empty slots
     * make no request. The returned pair comes straight from startPolling.
     */
    fun fetchCharts(immediate: Boolean): Pair<Disposable, Deferred<Unit>> {
        symbolPriceModels.forEach {
            it.getSymbol()?.let { symbol ->
                chartCache.getChart(symbol)?.let { item ->
                    it.chartSubject.onNextOptional(item)
                }
            }
        }
        return chartPollingVm.startPolling(symbolPriceModels.mapNotNull {
            it.getSymbol()?.let { symbol ->
                ChartCondition(symbol, intervalTypeFor(symbol), 50, true)
            }
        }, immediate)
    }
    fun fetchMarketIndexPrices(immediate: Boolean): Pair<Disposable, Deferred<Unit>> {
        return pricePollingVm.startPolling(getPriceSymbols(), immediate)
    }


    /**
     * Stores the inverse of the new state. For example, collapsed to expanded sets
     * isAssetInfProtected to false, and refreshExpandedState reads it back the same way.
     */
    fun toggleExpandedSetting() {
        expandedSubject.toggle()
        ApplicationProperty.isAssetInfProtected = !(expandedSubject.someValue)
    }


    /**
     * Runs the load through localCache, which holds tradeCacheHolder. Four queries run in parallel
     * within one coroutineScope. If one fails, the scope cancels the others and rethrows.
     */
    suspend fun fetch(force: Boolean) = localCache.fetch(force) {
        coroutineScope {
            listOf(
                launch {
                    val model = StockBalance.findAll(screenId)
                    marketValueSubject.onNextOptional(model.sumMarketToVal)
                },
                launch {


                    // Margin balance is queried only for accounts with a margin account opened.
                    // Otherwise unrealizedPlSubject keeps whatever it held before.
                    val account: Account? = loginSessionHolder.currentAccount
                    if (account != null && account.isMarginAccountOpened) {
                        val model = MarginBalance.findForHome(screenId)
                        unrealizedPlSubject.onNextOptional(model.sumUnrealizePL)
                    }
                },launch {
                val model = TradingPower.findBuyingPower(screenId)
                totalCashSubject.onNextOptional(model.totalCashAmount)
                // The whole reply is published so the deposit, withdrawal and trade-power streams
                // derive from it.
                buyingPowerSubject.onNextOptional(model)
            },launch {
                val model = OrderExecution.findAllOrders(screenId)
                orderCountSubject.onNextOptional(model.orderCnt)
                execCountSubject.onNextOptional(model.execCnt)
            }).forEach { it.join() }
        }
    }
    /**
     * Keeps insufficient-funds messages, where the nullable flag must be exactly true, and unread
     * individual messages. Only the first three survive, in the order returned, and they replace
     * the previous list.
     */
    suspend fun fetchNotification() {
        val list = Notification.findAndSaveNotification(screenId, context)
            .filter { it.isInsufficientMessage == true || (it.tabType == "individual" && !it.isRead) }
            .take(3)

        notificationsSubject.onNext(list)
    }

    suspend fun fetchNotifications() = fetchNotification()

    // The asset rows' values and visibility under the names the asset layouts read.
    fun stockEvaluation(): Observable<RxOptional<BigDecimal>> = marketValueSubject
    fun marginPl(): Observable<RxOptional<BigDecimal>> = unrealizedPlSubject
    fun totalCashAmount(): Observable<RxOptional<BigDecimal>> = totalCashSubject
    val assetInfoVisible: Observable<Boolean> get() = expandedSubject
    fun toggleAssetInfo() = toggleExpandedSetting()

    /**
     * Symbols of occupied slots in slot order, with empty slots skipped.
     */
    fun getPriceSymbols(): List<Symbol> {
        return symbolPriceModels.mapNotNull { it.symbolSubject.optionalValue }
    }

    /**
     * Turns both break-tag spellings into newlines, for example "a<br>b<br/>c" to "a\nb\nc". A
     * null input gives null.
     */
    fun replaceBrTags(text: String?): String? {
        return text?.replace("<br>", "\n")?.replace("<br/>", "\n")
    }

    /**
     * Builds a relative path with msgNo inserted as given.
     */
    fun buildNotificationDetailUrl(msgNo: String): String {
        return "/notification/notification-detail/individual/$msgNo?unreadOnly=true"
    }

    /**
     * Restores the expanded state from the stored flag: expanded is shown when the info is not
     * protected.
     */
    fun refreshExpandedState() {
        expandedSubject.onNext(!(ApplicationProperty.isAssetInfProtected))
    }

}
