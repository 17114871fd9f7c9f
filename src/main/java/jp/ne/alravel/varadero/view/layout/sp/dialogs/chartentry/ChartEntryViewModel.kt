/*
 * Holds the state behind a chart-based order price dialog, joining a stock subject, a quote-price
 * subscriber, a polling chart fetcher and an interval selector around one OrderEntryViewModel.
 * setupOrderForm does the wiring. It pushes the stock, sets the order on the chart view model,
 * registers price rules chosen by the order's condition, restores the saved interval and starts
 * quote emission. Polled chart responses reach the chart only when their condition matches the
 * chart's own. On confirm, isValid runs the registered rules and buildOrderPriceEntry reads the
 * chart's prices into an OrderPriceEntry.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import simplex.laguna.ui.views.select.selectedValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.math.BigDecimal
import java.math.RoundingMode

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.entry.OrderEntryViewModel
import jp.ne.alravel.varadero.view.chart.entry.buySell
import jp.ne.alravel.varadero.view.chart.entry.normalPrice
import jp.ne.alravel.varadero.view.chart.entry.priceType
import jp.ne.alravel.varadero.view.chart.entry.stopPrice
import jp.ne.alravel.varadero.view.chart.entry.triggerPrice
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.EnumSelectViewModel

@RxMarker
class ChartEntryViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Resolved from kodein on first access, which happens during construction when
     * pollingViewModel is built.
     */
    private val chartSubscriber: StockChartSubscriber by instance()

    /**
     * Collects the subscriptions made in setupOrderForm.
     */
    private val disposables = CompositeDisposable()

    val pollingViewModel = PollingViewModel(chartSubscriber).apply {
        // A response is applied only when matchesCondition accepts its request condition, so a
        // response for a condition the chart no longer matches is dropped.
        receiveProcessing = { cond, response ->
            if (chartViewModel.matchesCondition(cond)) {
                chartViewModel.setChartData(response)
            }
        }
    }

    val validator = Validator()

    val intervalSelect = EnumSelectViewModel(
        IntervalType.values(),
        listOf(IntervalType.SIXTY_MINUTES)
    )

    /**
     * Owns the order inputs and the chart; buildOrderPriceEntry, the validation targets and the
     * condition builder all read from it.
     */
    @RxField
    val chartViewModel = OrderEntryViewModel()

    /**
     * Fed by setupOrderForm and shared with the quote subscriber, which writes quotes into
     * stockPriceSubject.
     */
    val stockSubject = optionalSubject<Stock>()

    val stockPriceSubject = optionalSubject<StockPrice>()

    val validSubject = booleanSubject(false)

    /**
     * Created lazily with this kodein and both subjects, so it reads the same stock and publishes
     * into the same price stream.
     */
    val stockPriceSubscribeViewModel by newInstance {
        SingleStockPriceSubscribeViewModel(kodein, stockSubject, stockPriceSubject)
    }

    /**
     * priceType is read with someValue, so it is expected to hold a value; each of the three
     * prices is null when its field is empty.
     */
    fun buildOrderPriceEntry(): OrderPriceEntry {
        return OrderPriceEntry(
            orderPriceType = chartViewModel.priceType.someValue,
            price = chartViewModel.normalPrice.optionalValue(),
            trigger = chartViewModel.stopPrice.optionalValue(),
            reservedPrice = chartViewModel.triggerPrice.optionalValue()
        )
    }

    fun getChartConditions(): List<ChartCondition> {
        // The 400 is passed as is; a null condition gives an empty list, never a list holding
        // null.
        return chartViewModel.createCondition(400)?.let {
            listOf(it)
        } ?: emptyList()
    }

    /**
     * Runs only the rules that setupOrderForm registered; before that call no targets exist.
     */
    fun isValid(): Boolean = validator.validate()

    fun setupOrderForm(
        stock: Stock?,
        buySellType: BuySellType,
        orderConditionType: OrderConditionType,
        orderPriceType: OrderPriceType,
        upperLimit: BigDecimal,
        lowerLimit: BigDecimal,
        defaultNormalPrice: BigDecimal?,
        defaultStopPrice: BigDecimal?,
        defaultReservePrice: BigDecimal?,
        defaultChecked: Boolean
    ) {
        // This stock and any later one are forwarded to the chart's symbolSubject by the
        // subscription below.
        stockSubject.onNextOptional(stock)
        stockSubject.subscribe { chartViewModel.symbolSubject.onNext(it) }
            .addTo(disposables)

        // The three checks below read chartViewModel after this call, so which fields get rules
        // depends on the order set here.
        chartViewModel.setOrder(
            buySellType, orderConditionType, orderPriceType,
            defaultNormalPrice, defaultStopPrice, defaultReservePrice, defaultChecked
        )

        if (chartViewModel.isNotTrigger()) {
            // Its argument is ignored; it only adapts the market check to the rule condition
            // signature.
            fun isNotNormalMarket(value: Any?) = !chartViewModel.isNormalMarket()

            validator.addTarget(chartViewModel.normalPrice, "price").apply {
                addPriceUnitValidation(
                    this, "priceUnit",
                    ResourceMessages.formatMessage(R.string.M6201),
                    stock, ::isNotNormalMarket
                )
                addUpperLimitValidation(
                    this, "priceUpperLimit",
                    ResourceMessages.formatMessage(R.string.M6140),
                    upperLimit, ::isNotNormalMarket
                )
                addLowerLimitValidation(
                    this, "priceLowerLimit",
                    ResourceMessages.formatMessage(R.string.M6139),
                    lowerLimit, ::isNotNormalMarket
                )
            }
        }

        // Trigger bounds are wider than the price bounds: upper is doubled and lower halved.
        // Halving keeps the scale of lowerLimit, so 501 gives 250.5, which HALF_EVEN rounds to
        // 250, while 503 gives 251.5, which rounds to 252. No condition is passed, so these rules
        // get the null default.
        if (chartViewModel.isConditional()) {
            validator.addTarget(chartViewModel.stopPrice, "trigger").apply {
                addUpperLimitValidation(
                    this, "triggerUpperLimit",
                    ResourceMessages.formatMessage(R.string.M6202),
                    upperLimit.multiply(BigDecimal(2))
                )
                addLowerLimitValidation(
                    this, "triggerLowerLimit",
                    ResourceMessages.formatMessage(R.string.M6203),
                    lowerLimit.divide(BigDecimal(2), RoundingMode.HALF_EVEN)
                )
            }
        }

        // The reserved price uses the same limits and messages as the normal price, but its
        // condition is the conditional-market check.
        if (chartViewModel.isConditionActive()) {
            fun isNotConditionalMarket(value: Any?) = !chartViewModel.isConditionalMarket()

            validator.addTarget(chartViewModel.triggerPrice, "reservedPrice").apply {
                addUpperLimitValidation(
                    this, "reservedPriceUpperLimit",
                    ResourceMessages.formatMessage(R.string.M6140),
                    upperLimit, ::isNotConditionalMarket
                )
                addLowerLimitValidation(
                    this, "reservedPriceLowerLimit",
                    ResourceMessages.formatMessage(R.string.M6139),
                    lowerLimit, ::isNotConditionalMarket
                )
            }
        }

        intervalSelect.updateSelected(ApplicationProperty.chartIntervalType)
        // If the saved interval leaves no selection, DAY is selected instead.
        if (intervalSelect.selectedValue == null) {
            intervalSelect.updateSelected(IntervalType.DAY)
        }

        // Only present selections pass, and selecting the same interval again emits nothing; each
        // of the two subscriptions below subscribes to this chain separately.
        val intervalTypeFlowable = intervalSelect.selected
            .unwrap()
            .distinctUntilChanged()

        intervalTypeFlowable
            .subscribe { chartViewModel.setIntervalType(it) }
            .addTo(disposables)

        // The initial selection is not written back; only later user changes are persisted.
        intervalTypeFlowable.skip(1)
            .subscribe { ApplicationProperty.chartIntervalType = it }
            .addTo(disposables)

        // Called after the stock is pushed, so quote emission begins with the stock from this
        // setup.
        stockPriceSubscribeViewModel.emitQuotePrice()
    }

    // The streams and steps under the names the chart entry screen reads.
    val stock get() = stockSubject
    val stockPrice get() = stockPriceSubject
    val pollingVm get() = pollingViewModel
    val priceVm get() = stockPriceSubscribeViewModel
    val intervalTypes get() = intervalSelect
    /**
     * Without the JvmName, this getter and getChartConditions() would both compile to the same JVM
     * method name.
     */
    val chartConditions: List<ChartCondition> @JvmName("chartConditionList") get() = getChartConditions()

    /** True while the chart's help coach mark is shown. */
    val helpDialogVisible = booleanSubject(false)

    /** What the sheet hands back on OK: the prices entered on the chart. */
    val confirmPayload: OrderPriceEntry get() = buildOrderPriceEntry()

    /**
     * The form set up from the order screen's values: [price], [trigger] and [reservedPrice] are
     * the current entries. On the PTS (JNX) market the price-type toggle stays locked, as that
     * market takes no market orders.
     */
    fun setupOrderForm(
        buySellType: BuySellType,
        orderConditionType: OrderConditionType,
        isPtsjMarketType: Boolean,
        orderPriceType: OrderPriceType,
        upperLimit: BigDecimal,
        lowerLimit: BigDecimal,
        stock: Stock?,
        price: BigDecimal?,
        trigger: BigDecimal?,
        reservedPrice: BigDecimal?
    ) {
        // Set before delegating, so the market flag is already in place when setOrder runs; the
        // same flag also becomes defaultChecked.
        chartViewModel.isPtsjMarketType.onNext(isPtsjMarketType)
        setupOrderForm(
            stock, buySellType, orderConditionType, orderPriceType, upperLimit, lowerLimit,
            defaultNormalPrice = price, defaultStopPrice = trigger, defaultReservePrice = reservedPrice,
            defaultChecked = isPtsjMarketType
        )
    }
}
