/*
 * Backs the add-alert dialog. The action is enabled only for a non-JNX Stock whose isListingPts()
 * is true. Saving stores one alert, plus a JNX-market copy when both markets are monitored.
 * saveStockAlert first runs validateMaxCount, which reads the saved alerts and reports M9051 on
 * errorSubject when there is no room. The alerts are then built from the inherited selection
 * subjects and saved one after another.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.base.BaseStockAlert
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue

@SuppressWarnings("EmptyFunctionBlock")
@RxMarker
class StockAlertAddViewModel(
    context: Context,
    kodein: Kodein
) : AbstractStockAlertViewModel(context, kodein) {

    /**
     * Recomputed on every symbol emission; an empty optional or a symbol that is not a Stock gives
     * false.
     */
    override val actionEnabled: Observable<Boolean> = symbolObservable.map(ListedStockFilter)

    suspend fun saveStockAlert(screenId: ScreenId): Boolean {
        // check if max count has been reached
        if (!validateMaxCount(screenId)) return false

        // compose the set to be saved to backend
        val alerts = ArrayList<BaseStockAlert>()

        // register primary alert
        val alert = StockAlert()
        // Values come from the current state of the inherited subjects, so the selections must be
        // made before saving.
        val triggerType = triggerTypeSelected.evaluateValue().value
        alert.symbol = symbolObservable.evaluateValue().value
        alert.triggerType = triggerType
        alert.triggerValue = triggerValue.evaluateValue().value
        alert.triggerConditionType = conditionTypeSelected.evaluateValue().value
        alert.triggerStatusType = StockAlertTriggerStatusType.ENABLED
        alerts.add(alert)

        // if monitoring both markets, register secondary alert
        if (bothMarketsSubject.value ?: false) {
            val jnxAlert = StockAlert()
            alert.copyTo(jnxAlert)
            // With no primary symbol the secondary alert is skipped, and only one alert is saved.
            alert.symbol?.let { symbol ->
                val stock = Stock.findByTradeMarket(symbol.code, TradeMarketType.JNX)
                jnxAlert.symbol = stock
                alerts.add(jnxAlert)
            }
        }

        // save alerts to backend
        alerts.forEach { (it as StockAlert).save(screenId) }
        return true
    }

    @Suppress("MagicNumber")
    private suspend fun validateMaxCount(screenId: ScreenId): Boolean {
        val maxCount = 30
        val existingAlerts = StockAlert.findAll(screenId).list
        // Two alerts will be saved when both markets are monitored, so one fewer slot is allowed.
        // With 29 existing alerts, 29 < 29 fails in that case, while 29 < 30 passes for a single
        // alert.
        var valid = if (bothMarketsSubject.value ?: false) {
            existingAlerts.size < maxCount - 1
        } else {
            existingAlerts.size < maxCount
        }
        if (!valid) {
            errorSubject.onNext(ResourceMessages.formatMessage(R.string.M9051))
        }
        return valid
    }

    private object ListedStockFilter : Function<RxOptional<Symbol>, Boolean> {
        override fun apply(it: RxOptional<Symbol>): Boolean {
            val symbol = it.value
            return if (symbol is Stock) {
                symbol.tradeMarketType != TradeMarketType.JNX && symbol.isListingPts()
            } else {
                false
            }
        }
    }
}
