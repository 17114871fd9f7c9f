package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2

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
    // The result is never this alert. The return inside the inner block exits the whole function
    // with the new instance, and the outer also's value is discarded.
    return this.also { self ->
        StockAlert(self.identifier).also { copy ->
            copy.symbol = self.symbol
            // Only the identifier goes through the constructor. Every other field is assigned here
            // by hand, so a new StockAlert property must be added or the copy keeps its
            // constructor value.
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
fun e_2<RxOptional<StockAlert>>.symbol(): e_2<RxOptional<Symbol>> {
    return mapOptional { it?.symbol }
}

// #triggerConditionType
@Suppress("unused")
fun e_2<RxOptional<StockAlert>>.triggerConditionType(): e_2<RxOptional<StockAlertTriggerConditionType>> {
    return mapOptional { it?.triggerConditionType }
}

// #triggerDatetime
@Suppress("unused")
fun e_2<RxOptional<StockAlert>>.triggerDatetime(): e_2<RxOptional<Date>> {
    return mapOptional { it?.triggerDatetime }
}

// #triggerStatusType
@Suppress("unused")
fun e_2<RxOptional<StockAlert>>.triggerStatusType(): e_2<RxOptional<StockAlertTriggerStatusType>> {
    return mapOptional { it?.triggerStatusType }
}

// #triggerType
@Suppress("unused")
fun e_2<RxOptional<StockAlert>>.triggerType(): e_2<RxOptional<StockAlertTriggerType>> {
    return mapOptional { it?.triggerType }
}

// #triggerValue
@Suppress("unused")
fun e_2<RxOptional<StockAlert>>.triggerValue(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { it?.triggerValue }
}
