/*
 * Backs the order-cancel completion panel, deriving its title, subtitle and tracking title from
 * orderInput and the inherited viewType. orderInput must be assigned before getTitle or
 * getTrackingTitle is called, or they throw. refresh marks the panel busy and may store the
 * entered PIN.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.isVisibleCrossTradeForCancelOrder
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseStockOrderPanel

import org.kodein.di.Kodein

import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats

class OrderCancelCompleteViewModel(context: Context, override val kodein: Kodein) : BaseStockOrderPanel(context, kodein) {
    /**
     * Stays null until a caller assigns it; the cross-order check then returns false, and the
     * subtitle formats a null applyTM.
     */
    var orderInput: ChangeOrderInput? = null

    override fun getTitle(context: Context): String {
        val tradeType = orderInput?.tradeKbn ?: throw IllegalArgumentException("tradeKbn is not initialized")
        val orderViewType = viewType ?: throw IllegalArgumentException("orderViewType is not initialized")
        return orderViewType.orderCancelCompleteNavigationTitle(context, tradeType, isCrossOrder())
    }

    /**
     * Formats applyTM as year-month-day-hour-minute inside message M6141, passing a default date
     * string resource to the formatter.
     */
    override fun getSubtitle(): String =
        context.getString(
            R.string.M6141,
            DateFormats.formatDate(
                orderInput?.applyTM,
                DateFormatType.YYYYMMDDHHMM,
                context,
                defaultString = context.getString(R.string.date_format_yyyymmddhhmm_default)
            )
        )

    override fun refresh() {
        // Skips the work if the panel is already busy, so repeated calls do nothing until
        // busySubject is set back to false.
        if (busySubject.someValue) {
            return
        }

        busySubject.onNext(true)
        // The "== true" test treats a null orderInput or savePinNo as false; the PIN is stored
        // only if it is also non-null.
        if (orderInput?.savePinNo == true) {
            orderInput?.pinNo?.let {
                ApplicationProperty.tradePin = it
            }
        }
    }

    fun isCrossOrder(): Boolean {
        // Returns false when orderInput or execcond is null; otherwise the execution condition's
        // extension property decides.
        val execCond = orderInput?.execcond ?: return false
        return execCond.isVisibleCrossTradeForCancelOrder
    }

    /**
     * Uses the same inputs and preconditions as getTitle, but returns the tracking variant of the
     * title.
     */
    fun getTrackingTitle(context: Context): String {
        val tradeType = orderInput?.tradeKbn ?: throw IllegalArgumentException("tradeKbn is not initialized")
        val orderViewType = viewType ?: throw IllegalArgumentException("orderViewType is not initialized")
        return orderViewType.orderCancelCompleteTrackingTitle(context, tradeType, isCrossOrder())
    }
}
