/*
 * Wraps one IQH78 order row and turns its raw codes into flags and a display label. The status
 * checks read reserveOrderSts, the kind checks read tradeKbn, conditionKbn and execcond, and
 * execConditionText combines execcond, conditionKbn and isOrderMatching to pick a string resource
 * id. Every member only reads fields held by the base class, so each result follows whatever
 * values were last set there.
 */
package jp.ne.alravel.varadero.dto

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseIQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.extensions.isMarginClose

class IQH78Element : BaseIQH78Element() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }

    /**
     * False only for CANCELLED and EXPIRED; any other status reaches else and gives true, so
     * GTC_EXPIRED yields true here while isUnchangeablePaymentReserveOrderStatus also yields true
     * for it.
     */
    fun isEnablePaymentReserveForOrderCorrect(): Boolean {
        return when (this.reserveOrderSts) {
            OrderStatusType.CANCELLED, OrderStatusType.EXPIRED -> false
            else -> true
        }
    }

    /**
     * True for CANCELLED and EXPIRED plus both GTC expiry states; every other status gives false.
     */
    fun isUnchangeablePaymentReserveOrderStatus(): Boolean {
        return when (this.reserveOrderSts) {
            OrderStatusType.CANCELLED,
            OrderStatusType.EXPIRED,
            OrderStatusType.GTC_EXPIRED,
            OrderStatusType.GTC_PART_EXPIRED -> true
            else -> false
        }
    }

    /**
     * True only for the exact string "1"; null or any other text gives false.
     */
    val isCorrectable: Boolean
        get() = correctableFlg == "1"

    /**
     * Compares condOrderSts with "8" exactly; execConditionText uses this to choose the match
     * variant of the trigger and trailing labels.
     */
    val isOrderMatching: Boolean
        get() = condOrderSts == "8"

    val isMarginCloseOrder: Boolean
        get() = !isStockOrMarginNewOrder

    /**
     * A null tradeKbn counts as stock or new margin, so isMarginCloseOrder is false for it instead
     * of failing on the non-null assertion.
     */
    val isStockOrMarginNewOrder: Boolean
        get() = this.tradeKbn == null || !this.tradeKbn!!.isMarginClose

    val isNormalOrder: Boolean
        get() = conditionKbn == OrderConditionType.NORMAL

    val isSor: Boolean
        get() = execcond == OrderExecCondType.SOR

    val isTriggerOrder: Boolean
        get() = conditionKbn == OrderConditionType.TRIGGER

    /**
     * Returns a string resource id, or null when execcond is null or not one of the kinds listed
     * below.
     */
    val execConditionText: Int?
        get() {
            val execcond = this.execcond ?: return null

            // Reads this element's conditionKbn: NORMAL gives normal, TRIGGER and TRAILING give
            // their match variant when isOrderMatching is true and the plain one otherwise, and a
            // null or other condition gives null.
            fun getConditionKbnText(
                    normal: Int,
                    trigger: Int,
                    triggerMatch: Int,
                    trailing: Int,
                    trailingMatch: Int): Int? {

                val conditionKbn = this.conditionKbn ?: return null

                return when (conditionKbn) {
                    OrderConditionType.NORMAL -> normal
                    OrderConditionType.TRIGGER -> if (isOrderMatching) triggerMatch else trigger
                    OrderConditionType.TRAILING -> if (isOrderMatching) trailingMatch else trailing
                    else -> null
                }
            }

            return when (execcond) {
                OrderExecCondType.NONE_VALUE -> getConditionKbnText(
                        normal = R.string.order_detail_label_exec_cond_normal,
                        trigger = R.string.order_detail_label_exec_cond_trigger,
                        triggerMatch = R.string.order_detail_label_exec_cond_trigger_match,
                        trailing = R.string.order_detail_label_exec_cond_trailing,
                        trailingMatch = R.string.order_detail_label_exec_cond_trailing_match
                )
                // These exec conditions map to one fixed label whatever conditionKbn holds.
                OrderExecCondType.OPENING -> R.string.order_detail_label_exec_cond_opening
                OrderExecCondType.CLOSING -> R.string.order_detail_label_exec_cond_closing
                OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> R.string.order_detail_label_exec_cond_limit_or_closing_market
                OrderExecCondType.IOC -> R.string.order_detail_label_exec_cond_ioc
                // SOR goes through the same condition split, e.g. SOR with TRIGGER and
                // condOrderSts "8" yields the trigger SOR match label.
                OrderExecCondType.SOR -> getConditionKbnText(
                        normal = R.string.order_detail_label_exec_cond_sor,
                        trigger = R.string.order_detail_label_exec_cond_trigger_sor,
                        triggerMatch = R.string.order_detail_label_exec_cond_trigger_sor_match,
                        trailing = R.string.order_detail_label_exec_cond_trailing_sor,
                        trailingMatch = R.string.order_detail_label_exec_cond_trailing_sor_match
                )
                OrderExecCondType.CROSS -> R.string.order_detail_label_exec_cond_cross
                OrderExecCondType.CROSS_RESERVATION -> R.string.order_detail_label_exec_cond_cross_reservation
                OrderExecCondType.CLOSE_CROSS_NOT_ORDERED -> R.string.order_detail_label_exec_cond_cross_not_ordered
                OrderExecCondType.CLOSE_CROSS_ORDERED -> R.string.order_detail_label_exec_cond_cross_ordered
                else -> null
            }
        }
}
