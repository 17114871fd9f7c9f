/*
 * Holds the state of an order being entered on the chart, each part in a BehaviorSubject:
 * buy/sell, condition, price type, the normal, stop and trigger prices, and a lock toggle. The
 * init block derives boolean flows from the condition, either alone or combined with the price
 * type or the toggle, and the public properties expose these flows under the names the screens
 * use. setOrder seeds every subject in one go, and the price setters round input through the
 * stock's price units before emitting. The is* methods read the same current values synchronously
 * instead of subscribing.
 */
package jp.ne.alravel.varadero.view.chart.entry

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.getUnitRoundDown
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap

class OrderEntryViewModel : ChartStateStore() {

    /**
     * conditionType and buySell start empty, while priceType starts as LIMIT, so the derived flows
     * wait only on a condition being pushed.
     */
    private val conditionType : BehaviorSubject<RxOptional<OrderConditionType>> = optionalSubject()
    private val priceType: BehaviorSubject<OrderPriceType> = BehaviorSubject.createDefault(OrderPriceType.LIMIT)
    private val buySell: BehaviorSubject<RxOptional<BuySellType>> = optionalSubject()

    @RxField private val normalPrice : BehaviorSubject<RxOptional<BigDecimal>> = optionalDecimalSubject()
    @RxField private val stopPrice : BehaviorSubject<RxOptional<BigDecimal>> = optionalDecimalSubject()
    @RxField private val triggerPrice : BehaviorSubject<RxOptional<BigDecimal>> = optionalDecimalSubject()

    /**
     * When true, normalFlow emits false even for a NORMAL condition.
     */
    private val toggle : BehaviorSubject<Boolean> = booleanSubject(false)


    private val conditionFlow : Observable<Boolean>
    private val normalFlow: Observable<Boolean>

    private val notTriggerFlow: Observable<Boolean>
    private val notNormalFlow: Observable<Boolean>


    private val marketNormalFlow : Observable<Boolean>
    private val marketConditionFlow : Observable<Boolean>

    /**
     * Function objects used by the init block's map calls; NotNormalPriceFilter and
     * NotNormalFilter give the same result for every condition.
     */
    private object NotTriggerFilter : Function<OrderConditionType, Boolean> {
        override fun apply(it: OrderConditionType): Boolean {
            return it != OrderConditionType.TRIGGER
        }
    }

    private object NotNormalPriceFilter : Function<OrderConditionType, Boolean> {
        override fun apply(it: OrderConditionType): Boolean {
            return it != OrderConditionType.NORMAL
        }

    }

    private object NotNormalFilter : Function<OrderConditionType, Boolean> {
        override fun apply(it: OrderConditionType): Boolean {
            return it != OrderConditionType.NORMAL
        }

    }

    /**
     * (NORMAL, false) gives true; (NORMAL, true) or any other condition gives false.
     */
    private object NormalNotUnlockedFilter : Function<Pair<OrderConditionType, Boolean>, Boolean> {
        override fun apply(it: Pair<OrderConditionType, Boolean>): Boolean {
            return it.first == OrderConditionType.NORMAL && !it.second

        }
    }

    /**
     * True only for a NORMAL condition priced at MARKET; ConditionMarketFilter below covers every
     * other condition at MARKET.
     */
    private object NormalMarketFilter : Function<Pair<OrderConditionType, OrderPriceType>, Boolean> {
        override fun apply(it: Pair<OrderConditionType, OrderPriceType>): Boolean {
            return it.first == OrderConditionType.NORMAL && it.second == OrderPriceType.MARKET
        }
    }

    private object ConditionMarketFilter : Function<Pair<OrderConditionType, OrderPriceType>, Boolean> {
        override fun apply(it: Pair<OrderConditionType, OrderPriceType>): Boolean {
            return it.first != OrderConditionType.NORMAL && it.second == OrderPriceType.MARKET
        }
    }

    init {
        // Each flow maps the unwrapped condition separately, so every new condition pushed reaches
        // all of them.
        notTriggerFlow = conditionType.unwrap().map(NotTriggerFilter)
        notNormalFlow = conditionType.unwrap().map(NotNormalPriceFilter)

        conditionFlow = conditionType.unwrap().map(NotNormalFilter)
        // combineLatest emits only once every source has a value, then again on each change of
        // either source; the toggle starts false, so the condition alone gates the first emission.
        normalFlow = Observables.combineLatest(conditionType.unwrap(), toggle).map(NormalNotUnlockedFilter)


        // Example: (NORMAL, MARKET) makes marketNormalFlow true and marketConditionFlow false. Any
        // other condition at MARKET reverses both. LIMIT makes both false.
        marketNormalFlow = Observables.combineLatest(conditionType.unwrap(), priceType).map(NormalMarketFilter)
        marketConditionFlow = Observables.combineLatest(conditionType.unwrap(), priceType).map(ConditionMarketFilter)
    }

    // The streams and actions under the names the chart entry screens read: the normal price shows
    // unless the condition is a trigger, the trigger and reserved prices show for any condition
    // other than NORMAL, and the price-type toggle shows for a NORMAL order that is not locked.
    val priceVisible: Observable<Boolean> get() = notTriggerFlow
    val isMarketPrice: Observable<Boolean> get() = marketNormalFlow
    val triggerVisible: Observable<Boolean> get() = notNormalFlow
    val reservedVisible: Observable<Boolean> get() = conditionFlow
    val reservedPriceVisible: Observable<Boolean> get() = conditionFlow
    val isMarketReservedPrice: Observable<Boolean> get() = marketConditionFlow
    val enabled: Observable<Boolean> get() = normalFlow
    /**
     * currentPrice and reservedPrice are the normalPrice and stopPrice subjects themselves, so
     * writes through them change the same state.
     */
    val currentPrice: BehaviorSubject<RxOptional<BigDecimal>> get() = getNormalPrice()
    val reservedPrice: BehaviorSubject<RxOptional<BigDecimal>> get() = getStopPrice()
    val isPtsjMarketType: BehaviorSubject<Boolean> = booleanSubject(false)

    /**
     * Same rule as isConditional: true for any set condition other than NORMAL.
     */
    fun isTriggerPriceEnabled(): Boolean = isConditional()

    fun onTapMarketPrice() = toggleOrderPriceType()

    /**
     * The getters return the live subjects and flows, so pushing into a returned subject changes
     * this model's state.
     */
    fun getToggle() : BehaviorSubject<Boolean> {
        return this.toggle
    }

    fun getConditionFlow(): Observable<Boolean> {
        return this.conditionFlow
    }

    fun getNotNormalFlow() : Observable<Boolean> {
        return this.notNormalFlow
    }
    fun getNormalFlow() : Observable<Boolean> {
        return this.normalFlow
    }

    fun getNotTriggerFlow() : Observable<Boolean> {
        return this.notTriggerFlow
    }

    fun getMarketNormalFlow() : Observable<Boolean> {
        return this.marketNormalFlow
    }

    fun getMarketConditionFlow() : Observable<Boolean> {
        return this.marketConditionFlow
    }

    fun getStopPrice() : BehaviorSubject<RxOptional<BigDecimal>> {
        return this.stopPrice
    }



    fun getNormalPrice() : BehaviorSubject<RxOptional<BigDecimal>> {
        return this.normalPrice
    }

    fun getTriggerPrice()  : BehaviorSubject<RxOptional<BigDecimal>> {
        return this.triggerPrice
    }

    fun getBuySell() : BehaviorSubject<RxOptional<BuySellType>> {
        return this.buySell
    }

    fun getPriceType() : BehaviorSubject<OrderPriceType> {
        return this.priceType
    }

    /**
     * isNotTrigger, isConditionActive, isNormalMarket and isConditional all return false for an
     * unset condition.
     */
    fun isNotTrigger() : Boolean {
        val value = conditionType.optionalValue()
        return if (value == null) {
            false
        } else {
            value != OrderConditionType.TRIGGER
        }
    }

    /**
     * Gives the same result as isConditional.
     */
    fun isConditionActive() : Boolean {
        val value = conditionType.optionalValue()
        return if (value == null) {
            false
        } else {
            value != OrderConditionType.NORMAL
        }
    }



    /**
     * True only for a NORMAL condition with the MARKET price type.
     */
    fun isNormalMarket() : Boolean {
        val value = conditionType.optionalValue()
        return if (value == null) {
            false
        } else {
            priceType.someValue() == OrderPriceType.MARKET && value==OrderConditionType.NORMAL
        }
    }

    fun isConditionalMarket() : Boolean {
        val value = conditionType.optionalValue()
        return value != OrderConditionType.NORMAL && priceType.someValue() == OrderPriceType.MARKET
    }
    fun isConditional() : Boolean {
        val value = conditionType.optionalValue()
        return if (value == null) {
            false
        } else {
            value!=OrderConditionType.NORMAL
        }
    }

    /**
     * Values are pushed in this order, and each onNext reaches subscribers at once. Combined flows
     * can therefore briefly see the new condition with the old price type or toggle. Prices are
     * pushed as given, without toUnitPrice rounding.
     */
    fun setOrder(buySellType: BuySellType, condition: OrderConditionType, orderPriceType: OrderPriceType, normalValue: BigDecimal?, stopValue: BigDecimal?, triggerValue: BigDecimal?, toggleValue: Boolean) {
        this.buySell.onNextOptional(buySellType)
        this.conditionType.onNextOptional(condition)
        this.priceType.onNext(orderPriceType)
        this.normalPrice.onNextOptional(normalValue)
        this.stopPrice.onNextOptional(stopValue)
        this.triggerPrice.onNextOptional(triggerValue)
        this.toggle.onNext(toggleValue)

    }

    /**
     * Flips LIMIT to MARKET and any other type to LIMIT. On switching to MARKET it clears one
     * price: the normal price for a NORMAL condition, otherwise the stop price. The trigger price
     * is kept.
     */
    fun toggleOrderPriceType() {
        val value = this.priceType.someValue()
        // Example: LIMIT gives MARKET, MARKET gives LIMIT, and any other type also gives LIMIT.
        val type = when (value == OrderPriceType.LIMIT) {
            true -> {
                OrderPriceType.MARKET
            }
            false -> {
                OrderPriceType.LIMIT
            }
        }

        // The new type is emitted before any price is cleared, so listeners of the market flows
        // see MARKET while the old price is still held.
        this.priceType.onNext(type)
        if (type ==  OrderPriceType.MARKET) {
            val value = this.conditionType.optionalValue()
            // An unset condition takes the else branch and clears the stop price.
            if (value == OrderConditionType.NORMAL) {
                this.normalPrice.onNextOptional(null)
            } else {
                this.stopPrice.onNextOptional(null)
            }
        }

    }

    /**
     * Returns null whenever the current symbol is missing or is not a Stock, so the setters below
     * then push null through onNextOptional, whatever was typed.
     */
    fun toUnitPrice(value: BigDecimal?) : BigDecimal? {
        val stock = this.symbolSubject.optionalValue() as? Stock
        if (stock != null) {
            return stock.priceUnits.getUnitRoundDown(value)
        }
        return null
    }

    /**
     * Each price setter passes its input through toUnitPrice before emitting, unlike setOrder.
     */
    fun setNormalPrice(value : BigDecimal?) {
        this.normalPrice.onNextOptional(toUnitPrice(value))
    }

    fun setTriggerPrice(value : BigDecimal?) {
        this.triggerPrice.onNextOptional(toUnitPrice(value))
    }


    fun setStopPrice(value : BigDecimal?) {
        this.stopPrice.onNextOptional(toUnitPrice(value))
    }


}
