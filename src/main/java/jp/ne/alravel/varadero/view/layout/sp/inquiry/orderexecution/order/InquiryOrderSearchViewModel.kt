/*
 * Holds the editable order search filters (stock, order status, market, trade type, buy/sell) as
 * Rx-backed models and converts them to and from OrderSearchCondition. applyCondition pushes an
 * existing condition into the controls and remembers it. buildCondition later starts from that
 * remembered condition and overwrites only the fields these controls own, so all other fields come
 * from the last applied condition. buildCondition does no checking itself; validate reports the
 * buy/sell versus trade type conflict through the shared validator.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import simplex.laguna.ui.views.select.updateSelected
import simplex.laguna.ui.views.select.selectedValue
import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * 注文照会（注文約定履歴）の検索条件のViewModel
 */
class InquiryOrderSearchViewModel(context: Context, override val kodein: Kodein) : KodeinAware {

    @RxField
    val stockSubject = optionalSubject<Stock>()

    @RxField
    val orderStatusSelect = EnumSelectViewModel<InquiryOrderOrderStatusType>(InquiryOrderOrderStatusType.values())

    @RxField
    val marketSelect = EnumSelectViewModel<InquiryOrderMarketType>(InquiryOrderMarketType.values())

    @RxField
    val tradeTypeSelect = EnumSelectViewModel<InquiryOrderTradeType>(InquiryOrderTradeType.values())

    @RxField
    val buySellSelect = EnumSelectViewModel<InquiryOrderBuySellType>(InquiryOrderBuySellType.values())

    /**
     * Last condition passed to applyCondition. It is empty until applyCondition receives a
     * non-null request.
     */
    @RxField
    private val conditionSubject = optionalSubject<OrderSearchCondition>()

    val validator = Validator()

    /**
     * Returns a new object each call. If no condition was applied, the fields not set below keep
     * OrderSearchCondition's own defaults.
     */
    fun buildCondition(): OrderSearchCondition {
        val request = OrderSearchCondition()
        conditionSubject.optionalValue()?.let { otherRequest ->
            otherRequest.copyTo(request)
        }
        request.stock = stockSubject.optionalValue()
        request.searchOrderSts = orderStatusSelect.selectedValue
        request.searchMarketCD = marketSelect.selectedValue
        // The buy/sell control feeds tradeTypeCD. The trade type control is written only through
        // setTradeType, not through a single field.
        request.tradeTypeCD = buySellSelect.selectedValue
        request.setTradeType(tradeTypeSelect.selectedValue)
        return request
    }

    /**
     * Sets every control back to ALL and clears the stock. conditionSubject is left as it is, so
     * the next buildCondition still starts from the last applied condition.
     */
    fun resetFilters() {
        orderStatusSelect.updateSelected(InquiryOrderOrderStatusType.ALL)
        stockSubject.onNextOptional(null)
        marketSelect.updateSelected(InquiryOrderMarketType.ALL)
        buySellSelect.updateSelected(InquiryOrderBuySellType.ALL)
        tradeTypeSelect.updateSelected(InquiryOrderTradeType.ALL)
    }

    /**
     * A null request changes nothing. A non-null request also becomes the base that buildCondition
     * copies from.
     */
    fun applyCondition(request: OrderSearchCondition?) {
        request?.let {
            stockSubject.onNextOptional(it.stock)
            orderStatusSelect.updateSelected(it.searchOrderSts)
            marketSelect.updateSelected(it.searchMarketCD)
            buySellSelect.updateSelected(it.tradeTypeCD)
            tradeTypeSelect.updateSelected(it.getTradeType())
            // Stored only after the controls are updated, and stored as the same object passed in.
            conditionSubject.onNextOptional(request)
        }
    }

    /**
     * Clears earlier errors first, so the result reflects only the current selections.
     */
    fun validate(): Boolean {
        validator.reset()
        validateTradeType()
        return !validator.hasErrors
    }

    /**
     * The buy/sell filter must stay ALL when the trade type is ALL, ONE_DAY_MARGIN or CROSS. For
     * example, CROSS with a specific buy/sell value adds the M6150 global error, while any other
     * trade type accepts any buy/sell value.
     */
    private fun validateTradeType() {
        val hasInvalidBuySell = (tradeTypeSelect.selectedValue == InquiryOrderTradeType.ALL
            || tradeTypeSelect.selectedValue == InquiryOrderTradeType.ONE_DAY_MARGIN
            || tradeTypeSelect.selectedValue == InquiryOrderTradeType.CROSS)
            && buySellSelect.selectedValue != InquiryOrderBuySellType.ALL
        if (hasInvalidBuySell) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M6150))
        }
    }
}
