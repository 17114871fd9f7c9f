/*
 * Base view model for the stock order dialogs: it holds the Rx subjects for the stock, its quote,
 * the trade stock, the order input and the loading, busy and visibility flags, and wires number
 * pickers and the price type select to them. Every subscription it makes is added to
 * compositeDisposable, so disposing that one container ends picker updates and quote polling
 * together. The stock and quote subjects are shared with stockPriceSubscribeViewModel, and the
 * price picker subscribers read from those same subjects. Subclasses supply orderViewType,
 * screenId and confirmOrExecOrder, and may override the fetch, reset and completion hooks.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.views.select.selectedValue
import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.DepositOperationType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.extensions.fallbackDefaultValueIfNeed
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.components.ToggleStateStore
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * 注文入力画面の基底クラス
 */
abstract class BaseStockOrderViewModel(kodein: Kodein) : SessionAware(kodein)
{
    private var ready = false
    /**
     * Open so a subclass can report its own readiness; this class only reports the private flag.
     */
    open val isReady: Boolean
        get() = ready

    var dirty = false

    /**
     * 購読をまとめて破棄するためのDisposable
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * バリデータ
     */
    @RxField
    val validator = Validator()

    /**
     * 銘柄
     */
    @RxField
    val stockSubject = optionalSubject<Stock>(null)

    /**
     * 銘柄気配
     */
    @RxField
    val stockPriceSubject = optionalSubject<StockPrice>(null)

    /**
     * 取引用銘柄
     */
    @RxField
    val tradeStockSubject = optionalSubject<TradeStock>(null)

    /**
     * 取引パスワード
     */
    @RxField
    val tradePinInput = TradePinInputViewModel()

    /**
     * アプリケーションプロパティ
     */
    @RxField
    val applicationPropertySubject = booleanSubject()

    /**
     * 注文入力モデル
     */
    @RxField
    val orderInputSubject = optionalSubject<OrderInput>()

    /**
     * 入力テキスト
     */
    @RxField
    val textSubject = optionalStringSubject()

    /**
     * ITH05
     */
    @RxField
    val ith05ResponseSubject = optionalSubject<ITH05Response>()

    /**
     * ロード中
     */
    @RxField
    val loadingSubject = booleanSubject()

    /**
     * 操作不能
     */
    @RxField
    val busySubject = booleanSubject()

    /**
     * 折り畳み
     */
    @RxField
    val accordion = ToggleStateStore("order.accordion", false, false).apply {
        // The store is given the single key accountInfo as soon as it is built, before any view
        // reads it.
        updateStates(listOf("accountInfo"))
    }

    /**
     * 画面表示
     */
    @RxField
    val visibleSubject = booleanSubject(true)

    /**
     * 注文画面表示パラメータ
     */
    var orderViewParam: StockOrderViewParam = StockOrderViewParam()

    /**
     * トラッキングユーティリティ
     */
    private val trackingUtil: TrackingUtil by instance()

    /**
     * 入出金種別選択
     */
    val depositOperationTypeSelect = EnumSelectViewModel(DepositOperationType.values())

    /**
     * 認証確認
     */
    @RxField
    val credentialSubject = optionalStringSubject()

    /**
     * 認証チェックしたかどうかのフラグ
     */
    @RxField
    val authCheckSubject = booleanSubject(false)

    /**
     * 注文確認
     */
    @RxField
    val confirmSubject = booleanSubject()

    /**
     * 株価購読
     */
    val stockPriceSubscribeViewModel: SingleStockPriceSubscribeViewModel by newInstance {
        // Handed this model's own stock and quote subjects, so the subscription works on the same
        // subjects the price pickers listen to.
        SingleStockPriceSubscribeViewModel(kodein, stockSubject, stockPriceSubject)
    }

    /**
     * 入力バリデーションを実施します。
     */
    fun isValid() = validator.validate()

    /**
     * 暗証番号認証
     * 未チェックの場合のみ、保存済みの認証情報と現在のセッションの認証情報を比較します。
     */
    fun checkCredential(): Boolean
    {
        // Only the first call compares credentials, and the flag is set before the comparison; for
        // example, with no stored credential the first call returns false and every later call
        // returns true.
        if (!authCheckSubject.someValue())
        {
            authCheckSubject.onNext(true)

            val storagePassword = credentialSubject.optionalValue
            val currentPassword = Session.currentSession.credential
            // A missing stored credential counts as a mismatch, the same as a differing one.
            if (storagePassword == null || storagePassword != currentPassword)
            {
                return false
            }
        }
        return true
    }

    open fun reset()
    {
        // Input is switched off first, then the saved PIN is loaded into the PIN model.
        this.tradePinInput
            .inputEnabled
            .onNext(false)


        this.tradePinInput.loadSavedTradePin()

        // Re-read from ApplicationProperty on each reset, so the confirmation-omitted setting
        // follows any change made since the last reset.
        this.applicationPropertySubject
            .onNext(ApplicationProperty.confirmationOmitted)
    }

    fun subscribeStockPrice()
    {
        // pollingSubscribe returns a pair whose first element is the subscription; adding it to
        // compositeDisposable means disposing the model also stops polling, while the second
        // element is dropped.
        stockPriceSubscribeViewModel.pollingSubscribe(stockPriceSubscribeViewModel.stockList, false).first.addTo(compositeDisposable)
    }

    /**
     * 取引PINをクリアします。
     */
    fun clearTradePin()
    {
        // An empty PIN, saving turned off, and an unfocus event for the view together clear what
        // the user typed and what would be stored.
        tradePinInput.tradePinSubject.onNext("")
        tradePinInput.saveTradePinEnabled.onNext(false)
        tradePinInput.tradePinEvents.onNext("unfocus")
    }

    fun resetPin()
    {
        // Only re-subscribes the PIN model; it neither clears nor reloads the PIN.
        tradePinInput.subscribeToTradePin()

    }

    /**
     * Takes the current input, possibly null, and returns the OrderInput that results from
     * confirming or executing it.
     */
    abstract suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput

    /**
     * Loads what the form works on (the trade stock, the order to correct); screens that show
     * nothing loaded keep this empty default.
     */
    open suspend fun fetch()
    {
    }

    /**
     * Loads the trading power (and the holdings) shown above the form.
     */
    open suspend fun fetchPowerInfo()
    {
    }

    /**
     * Completion and failure hooks are empty here, so a subclass that does not override them does
     * nothing after an order.
     */
    suspend open fun onOrderCompleted()
    {
    }

    suspend open fun onOrderFailed()
    {
    }

    open fun onCreate()
    {
    }

    /**
     * 数値キーパッドを制御します。
     * @param picker
     */
    fun bindPicker(picker: DecimalEntryModel)
    {
        // Both the trade stock and the plain stock feed the same picker; each subscriber acts only
        // when the picker's provider is a TradeStockAmountPickerProvider and ignores any other
        // provider.
        tradeStockSubject
            .subscribe(TradeStockPickerSubscriber<Stock>(picker))
            .addTo(compositeDisposable)

        stockSubject
            .subscribe(StockPickerSubscriber<Stock>(picker))
            .addTo(compositeDisposable)
    }

    /**
     * @param picker
     * @param bindTradeStock
     * @param bindStockPrice
     */
    fun bindPricePicker(
        picker: DecimalEntryModel,
        bindTradeStock: Boolean = true,
        bindStockPrice: Boolean = true
    )
    {
        // The stock is always bound, while the trade stock and the quote are bound only when their
        // flags are true; with both flags false only the stock reaches the picker.
        stockSubject
            .subscribe(PricePickerStockSubscriber<Stock>(picker))
            .addTo(compositeDisposable)

        if (bindTradeStock)
        {
            tradeStockSubject
                .subscribe(PricePickerTradeStockSubscriber<TradeStock>(picker))
                .addTo(compositeDisposable)
        }

        if (bindStockPrice)
        {
            stockPriceSubject
                .subscribe(PricePickerStockPriceSubscriber<StockPrice>(picker))
                .addTo(compositeDisposable)
        }
    }

    /**
     * Bindings every order form shares: the quote of the stock is polled, so the price pickers
     * and the estimates follow it.
     */
    fun bindCommon()
    {
        // Currently the only shared binding is the quote polling, whose subscription goes into
        // compositeDisposable.
        subscribeStockPrice()
    }

    /** The correction forms' name for [bindCommon]. */
    fun setupBindings() = bindCommon()

    /** A quantity picker steps by the trading unit of the (trade) stock. */
    fun bindAmountPicker(picker: DecimalEntryModel) = bindPicker(picker)

    /** A price type select offers MARKET only where the chosen market takes market orders. */
    fun bindPriceTypeSelect(
        priceType: EnumSelectViewModel<OrderPriceType>,
        marketType: Observable<RxOptional<TradeMarketType>>
    ) = bindPriceTypeToMarket(priceType, marketType)

    /**
     * Regulation info is asked for the day-trade rules (IQH61) on day margin orders, else for the
     * general ones.
     */
    fun regulationFlag(): Boolean = orderViewType.isDayMarginNewTrade() || orderViewType.isDayMarginCloseTrade()

    /**
     * Read by regulationFlag to detect day margin new and close trades.
     */
    abstract val orderViewType: OrderViewType

    /**
     * Passed to the trade PIN check, so each screen is checked under its own id.
     */
    abstract val screenId: ScreenId

    /**
     * 市場種別に応じて価格種別の選択可否を切り替えます。
     * @param priceType
     * @param marketType
     */
    fun bindPriceTypeToMarket(
        priceType: EnumSelectViewModel<OrderPriceType>,
        marketType: Observable<RxOptional<TradeMarketType>>
    )
    {
        // Each market type emission re-runs PriceTypeEnabler, so MARKET availability follows every
        // change of market.
        marketType
            .subscribe(PriceTypeEnabler<Unit>(priceType))
           .addTo(compositeDisposable)
    }

    /**
     * 注文画面の取引PIN入力チェックをします。
     */
    suspend fun verifyTradePin()
    {
         // Delegates the PIN check to the PIN model, keyed by this screen's id.
         tradePinInput.checkTradePin(screenId)
    }


    /**
     * Subscriberです。
     * @property picker DecimalEntryModel
     * @constructor
     */
    private class TradeStockPickerSubscriber<T>(
        private val picker: DecimalEntryModel
    ) : Consumer<RxOptional<TradeStock>>
    {
        /**
         * The optional value is passed through as is, so an empty emission hands null to the
         * provider.
         */
        override fun accept(optional: RxOptional<TradeStock>)
        {
            // provider が TradeStockAmountPickerProvider であること
            (picker.provider as? TradeStockAmountPickerProvider)
                ?.setTradeStock(optional.value)
        }
    }

    /**
     * Subscriberです。
     * @property picker DecimalEntryModel
     * @constructor
     */
    private class StockPickerSubscriber<T>(
        private val picker: DecimalEntryModel
    ) : Consumer<RxOptional<Stock>>
    {
        /**
         * Feeds the plain stock into the same amount provider that also receives the trade stock,
         * so the later of the two emissions is the one applied last.
         */
        override fun accept(optional: RxOptional<Stock>)
        {
            // provider が TradeStockAmountPickerProvider であること
            (picker.provider as? TradeStockAmountPickerProvider)
                ?.setStock(optional.value)
        }
    }

    /**
     * Subscriberです。
     * @property picker DecimalEntryModel
     * @constructor
     */
    private class PricePickerStockSubscriber<T>(
        private val picker: DecimalEntryModel
    ) : Consumer<RxOptional<Stock>>
    {
        /**
         * Only a PricePickerProvider receives the stock; any other provider type is skipped
         * silently by the safe cast.
         */
        override fun accept(optional: RxOptional<Stock>)
        {
            // provider が PricePickerProvider であること
            (picker.provider as? PricePickerProvider)
                ?.setStock(optional.value)
        }
    }

    /**
     * Subscriberです。
     * @property picker DecimalEntryModel
     * @constructor
     */
    private class PricePickerTradeStockSubscriber<T>(
        private val picker: DecimalEntryModel
    ) : Consumer<RxOptional<TradeStock>>
    {
        /**
         * Same pattern for the trade stock; subscribed only when bindPricePicker is called with
         * bindTradeStock set to true.
         */
        override fun accept(optional: RxOptional<TradeStock>)
        {
            // provider が PricePickerProvider であること
            (picker.provider as? PricePickerProvider)
                ?.setTradeStock(optional.value)
        }
    }

    /**
     * Subscriberです。
     * @property picker DecimalEntryModel
     * @constructor
     */
    private class PricePickerStockPriceSubscriber<T>(
        private val picker: DecimalEntryModel
    ) : Consumer<RxOptional<StockPrice>>
    {
        /**
         * Pushes each quote, or null when the optional is empty, into the price provider;
         * subscribed only when bindStockPrice is true.
         */
        override fun accept(optional: RxOptional<StockPrice>)
        {
            // provider が PricePickerProvider であること
            (picker.provider as? PricePickerProvider)
                ?.setStockPrice(optional.value)
        }
    }

    /**
     * 市場種別がJNXの場合は成行を選択不可にします。
     * @property model EnumSelectViewModel<OrderPriceType>
     * @constructor
     */
    private class PriceTypeEnabler<T>(
        private val model: EnumSelectViewModel<OrderPriceType>
    ) : Consumer<RxOptional<TradeMarketType?>>
    {
        override fun accept(optional: RxOptional<TradeMarketType?>)
        {
            // The selection is captured before MARKET may be disabled, so the choice from before
            // the change is still known.
            val prevValue = model.selectedValue
            // MARKET is disabled only for JNX; any other market, or an empty value, enables it
            // again.
            model.setEnabled(optional.value != TradeMarketType.JNX, OrderPriceType.MARKET)
            // LIMIT is the default handed over; when nothing was selected before, LIMIT is also
            // passed as the prior value.
            model.fallbackDefaultValueIfNeed(OrderPriceType.LIMIT, prevValue ?: OrderPriceType.LIMIT)
        }
    }
}
