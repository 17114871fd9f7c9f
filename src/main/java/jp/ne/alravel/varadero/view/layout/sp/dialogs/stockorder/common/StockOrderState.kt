/*
 * Holds the state of one stock order screen: the view param, the entered order, its view type and
 * whether it is still in progress. The read-only properties derive the permissions and the status
 * line from those fields, and submit copies the order's choices into ApplicationProperty. Set
 * order and viewType before calling submit, because submit calls requireOrder, which throws when
 * order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.OrderInput
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats

class StockOrderState(private val context: Context,
                      override val kodein: Kodein)
    : KodeinAware {
    var viewParam: StockOrderViewParam? = null
    var order: OrderInput? = null
    /**
     * Backing field of isInProgress; while it is true, modifying and cancelling are refused and
     * description shows the in-progress message.
     */
    var inProgress = false
    var completed = false
    var viewType: OrderViewType? = null

    /** True while the order is still being processed (the complete screen of a close-all). */
    @set:JvmName("setIsInProgress")
    var isInProgress: Boolean
        get() = inProgress
        set(value) { inProgress = value }

    /** True when the completed order is a margin close-all (not a day-margin one). */
    var isMarginOrderCloseAll = false
    /**
     * Refused while in progress and for a BENEFIT_CROSS view; otherwise allowed, including when
     * viewType is null.
     */
    val isModifiable: Boolean
        get() = !inProgress &&
                viewType !== OrderViewType.BENEFIT_CROSS

    val isCancelable: Boolean
        get() = !inProgress &&
                viewType !== OrderViewType.BENEFIT_CROSS

    @RxField
    private val submitSubject = booleanSubject()

    val description: String
        get() {
            if (inProgress) {
                return context.getString(R.string.M6036)
            }
            // A null order or a null applyTM falls back to the default date string, so this branch
            // does not need an order.
            val time = DateFormats.formatDate(
                order?.applyTM,
                DateFormatType.YYYYMMDDHHMM,
                context,
                defaultString = context.getString(R.string.date_format_yyyymmddhhmm_default))
            return context.getString(R.string.M6021, time)
        }

    fun requireOrder(): OrderInput {
        return order ?: throw IllegalArgumentException("order is not initialized")
    }

    fun requireViewParam(): StockOrderViewParam {
        return viewParam ?: throw IllegalArgumentException("order is not initialized")
    }

    /**
     * Runs at most once per instance: submitSubject is set true before any other step and is never
     * cleared here, so a second call returns at once.
     */
    fun submit() {
        if (submitSubject.someValue()) {
            return
        }
        submitSubject.onNext(true)
        if (order?.savePinNo == true) {
            order?.pinNo?.let {
                ApplicationProperty.tradePin = it
            }
        }
        // With no viewType, only the PIN is saved.
        viewType?.also { orderViewType ->
            if (orderViewType.isSimpleOrderSupported()) {
                if (!ApplicationProperty.orderMethodType && ApplicationProperty.displaySimpleOrderMsg) {
                    ApplicationProperty.displaySimpleOrderMsg = false
                }
                if (ApplicationProperty.orderMethodType && ApplicationProperty.displaysDetailedOrderMsg) {
                    ApplicationProperty.displaysDetailedOrderMsg = false
                }
            }
            val input = requireOrder()
            // The entered execution condition, deposit account and expiry become the defaults for
            // this order type only when the order is cancelable; a null field keeps the old
            // default.
            if (isCancelable) {
                input.execcond?.also {
                    ApplicationProperty.setExecCondByOrderView(orderViewType, it)
                }
                input.spAccKbn?.also {
                    ApplicationProperty.setDepositAccTypeByOrderView(orderViewType, it)
                }
                input.validKigen?.also {
                    ApplicationProperty.setExpDateByOrderView(orderViewType, it)
                }
            }
            if (!ApplicationProperty.confirmationOmitted && input.requestSkipConfirm) {
                ApplicationProperty.confirmationOmitted = true
            }
        }
    }
}
