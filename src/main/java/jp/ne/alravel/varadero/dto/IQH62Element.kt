/*
 * Wraps one order row from IQH62, keyed by orderNo. From its fields it derives the Stock, a string
 * resource for the execution condition, and whether the order may be corrected or cancelled. The
 * key, the stock lookup and both flags are computed from base-class fields on every read, so
 * nothing is cached.
 */
package jp.ne.alravel.varadero.dto

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseIQH62Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein
import simplex.laguna.core.utils.PrimaryKeyed

class IQH62Element : BaseIQH62Element(), PrimaryKeyed {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
    /**
     * A missing orderNo maps to an empty-string key, so several such rows share one key.
     */
    override fun getPrimaryKey(): Any = orderNo ?: ""

    /**
     * Null whenever dscrCD is missing; without marketCD the primary listing is used.
     */
    val stock: Stock?
        get() = dscrCD?.let { code -> marketCD?.let { Stock.findByTradeMarket(code, it) } ?: Stock.findPrimary(code) }

    /**
     * Maps execcond to a string resource id. Returns null when execcond is null or has no mapping.
     */
    val execConditionText: Int?
        get() = execcond?.let {
            when(it) {
                // For NONE_VALUE, and for SOR below, the label depends on conditionKbn. For
                // example, NONE_VALUE with TRIGGER gives the trigger label, while any other
                // conditionKbn outside the three listed gives null.
                OrderExecCondType.NONE_VALUE -> when(conditionKbn) {
                    OrderConditionType.NORMAL -> R.string.inquiry_order_label_exec_cond_normal
                    OrderConditionType.TRIGGER -> R.string.inquiry_order_label_exec_cond_trigger
                    OrderConditionType.TRAILING -> R.string.inquiry_order_label_exec_cond_trailing
                    else -> null
                }
                OrderExecCondType.OPENING -> R.string.inquiry_order_label_exec_cond_opening
                OrderExecCondType.CLOSING -> R.string.inquiry_order_label_exec_cond_closing
                OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> R.string.inquiry_order_label_exec_cond_limit_or_closing_market
                OrderExecCondType.IOC -> R.string.inquiry_order_label_exec_cond_ioc
                OrderExecCondType.SOR -> when(conditionKbn) {
                    OrderConditionType.NORMAL -> R.string.inquiry_order_label_exec_cond_sor
                    OrderConditionType.TRIGGER -> R.string.inquiry_order_label_exec_cond_trigger_sor
                    OrderConditionType.TRAILING -> R.string.inquiry_order_label_exec_cond_trailing_sor
                    else -> null
                }
                OrderExecCondType.CROSS -> R.string.inquiry_order_label_exec_cond_cross
                OrderExecCondType.CROSS_RESERVATION -> R.string.inquiry_order_label_exec_cond_cross_reservation
                OrderExecCondType.CLOSE_CROSS_NOT_ORDERED -> R.string.inquiry_order_label_exec_cond_cross_not_ordered
                OrderExecCondType.CLOSE_CROSS_ORDERED -> R.string.inquiry_order_label_exec_cond_cross_ordered
                else -> null
            }
        }

    /**
     * Requires correctableFlg to be exactly "1", execcond to be none of the four cross types, and
     * tradeKbn to be null or not an actual trade. For example, a CROSS order with flag "1" is
     * still not correctable.
     */
    val isCorrectable get() = correctableFlg == "1" && when(execcond) {
        OrderExecCondType.CROSS -> false
        OrderExecCondType.CROSS_RESERVATION -> false
        OrderExecCondType.CLOSE_CROSS_NOT_ORDERED -> false
        OrderExecCondType.CLOSE_CROSS_ORDERED -> false
        else -> true
    } && tradeKbn?.isActualTrade != true

    /**
     * Depends only on correctableFlg, so cross orders and actual trades that fail isCorrectable
     * can still be cancellable.
     */
    val isCancellable get() = correctableFlg == "1"
}
