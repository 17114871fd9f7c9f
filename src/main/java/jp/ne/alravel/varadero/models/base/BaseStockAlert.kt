/*
 * Base model for an alert on a symbol, holding the trigger kind, threshold value, comparison
 * condition, current status and trigger time. Unlike the stock models, identity rests on the
 * single identifier string.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.models.Symbol

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseStockAlert : Serializable, PrimaryKeyed {
    var symbol: Symbol? = null
    var triggerType: StockAlertTriggerType? = null
    var triggerValue: BigDecimal? = null
    var triggerConditionType: StockAlertTriggerConditionType? = null
    var triggerStatusType: StockAlertTriggerStatusType? = null
    var triggerDatetime: Date? = null
    abstract var identifier: String

    /**
     * Alerts on the same symbol with the same trigger still get distinct keys when their
     * identifiers differ.
     */
    override fun getPrimaryKey(): Any? =
        identifier

    fun copyTo(model: Any) {
        copyTo(model as BaseStockAlert)
    }

    /**
     * The symbol and triggerDatetime references are assigned as-is, so source and target share the
     * same Symbol object and the same mutable Date.
     */
    fun copyTo(model: BaseStockAlert) {
        model.identifier = identifier
        model.symbol = symbol
        model.triggerType = triggerType
        model.triggerValue = triggerValue
        model.triggerConditionType = triggerConditionType
        model.triggerStatusType = triggerStatusType
        model.triggerDatetime = triggerDatetime
    }
}
