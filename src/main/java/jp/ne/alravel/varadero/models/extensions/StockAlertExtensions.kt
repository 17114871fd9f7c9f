/*
 * Gives StockAlert a copy helper and a set of stream extensions that each narrow a stream of
 * optional alerts to one field through a safe call. copyStockAlert builds a new alert from the
 * identifier and moves each trigger field across; alertStatus is an alias for triggerStatusType.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.Symbol

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #copyStockAlert
@Suppress("unused")
fun StockAlert.copyStockAlert(): StockAlert {
    // The also blocks are inline, so the return below leaves copyStockAlert itself: the result is
    // the new alert built from the identifier, never this.
    return this.also { self ->
        StockAlert(self.identifier).also { copy ->
            copy.symbol = self.symbol
            // Only the identifier goes through the constructor; symbol and the five trigger fields
            // are set one by one, so any property not listed here keeps whatever
            // StockAlert(identifier) gives it.
            copy.triggerType = self.triggerType
            copy.triggerValue = self.triggerValue
            copy.triggerConditionType = self.triggerConditionType
            copy.triggerStatusType = self.triggerStatusType
            copy.triggerDatetime = self.triggerDatetime

            return copy
        }
    }
}

// #symbol
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.symbol(): Observable<RxOptional<Symbol>> {
    return mapOptional { it?.symbol }
}

// #triggerConditionType
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.triggerConditionType(): Observable<RxOptional<StockAlertTriggerConditionType>> {
    return mapOptional { it?.triggerConditionType }
}

// #triggerDatetime
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.triggerDatetime(): Observable<RxOptional<Date>> {
    return mapOptional { it?.triggerDatetime }
}

// #triggerStatusType
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.triggerStatusType(): Observable<RxOptional<StockAlertTriggerStatusType>> {
    return mapOptional { it?.triggerStatusType }
}

// #triggerType
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.triggerType(): Observable<RxOptional<StockAlertTriggerType>> {
    return mapOptional { it?.triggerType }
}

// #triggerValue
@Suppress("unused")
fun Observable<RxOptional<StockAlert>>.triggerValue(): Observable<RxOptional<BigDecimal>> {
    return mapOptional { it?.triggerValue }
}

/**
 * Each read calls triggerStatusType() again instead of holding on to one stream.
 */
val Observable<RxOptional<StockAlert>>.alertStatus get() = triggerStatusType()
