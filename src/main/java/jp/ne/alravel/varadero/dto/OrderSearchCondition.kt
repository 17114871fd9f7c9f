/*
 * Search condition for the order inquiry. It pages through responses in windows of REQUEST_COUNT
 * items. It maps one trade type onto the pair of orderKbn and methodKbn that the request carries.
 * It renders the chosen filters as display strings. resetPageInfo sets the first window, and
 * applyNextFromResponse moves the window forward after each response.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.ne.alravel.varadero.dto.base.BaseOrderSearchCondition
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeType
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

class OrderSearchCondition : BaseOrderSearchCondition(), ProjectSearchConditionDto, ScrollableRequest<IQH62Response> {

    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * Number of items asked for per request, used as the width of each paging window.
         */
        const val REQUEST_COUNT = 50
        val kodein = LateInitKodein()
    }

    /**
     * The next window starts right after the response's pagingTo and is REQUEST_COUNT wide. For
     * example, pagingTo 50 gives 51 to 100. A null pagingTo is read as 50, so it also gives 51 to
     * 100.
     */
    override fun applyNextFromResponse(response: IQH62Response) {
        pagingFrom = (response.pagingTo ?: REQUEST_COUNT) + 1
        pagingTo = (response.pagingTo ?: REQUEST_COUNT) + REQUEST_COUNT
    }

    /**
     * The first window covers items 1 to 50.
     */
    override fun resetPageInfo() {
        pagingFrom = 1
        pagingTo = REQUEST_COUNT
    }

    /**
     * Reverse of setTradeType: each of the seven pairs it writes maps back to its trade type. Any
     * other pair, including one with a null field, reads as ALL.
     */
    fun getTradeType(): InquiryOrderTradeType =
        when (orderKbn to methodKbn) {
            (InquiryOrderOrderType.ALL_INCLUDE_CROSS to InquiryOrderTradeMethodType.ALL) -> InquiryOrderTradeType.ALL
            (InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS to InquiryOrderTradeMethodType.STOCK) -> InquiryOrderTradeType.STOCK
            (InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS to InquiryOrderTradeMethodType.ALL) -> InquiryOrderTradeType.STOCK_MARGIN
            (InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS to InquiryOrderTradeMethodType.MARGIN_NEW) -> InquiryOrderTradeType.MARGIN_NEW
            (InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS to InquiryOrderTradeMethodType.MARGIN_CLOSE) -> InquiryOrderTradeType.MARGIN_CLOSE
            (InquiryOrderOrderType.ONE_DAY_MARGIN to InquiryOrderTradeMethodType.ALL) -> InquiryOrderTradeType.ONE_DAY_MARGIN
            (InquiryOrderOrderType.CLEAR to InquiryOrderTradeMethodType.ALL) -> InquiryOrderTradeType.CROSS
            else -> InquiryOrderTradeType.ALL
        }

    /**
     * Both fields are always set together, so getTradeType returns the value passed in. Null
     * leaves both fields unchanged.
     */
    fun setTradeType(value: InquiryOrderTradeType?) {
        when (value) {
            InquiryOrderTradeType.ALL -> {
                orderKbn = InquiryOrderOrderType.ALL_INCLUDE_CROSS
                methodKbn = InquiryOrderTradeMethodType.ALL
            }
            InquiryOrderTradeType.STOCK -> {
                orderKbn = InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS
                methodKbn = InquiryOrderTradeMethodType.STOCK
            }
            InquiryOrderTradeType.STOCK_MARGIN -> {
                orderKbn = InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS
                methodKbn = InquiryOrderTradeMethodType.ALL
            }
            InquiryOrderTradeType.MARGIN_NEW -> {
                orderKbn = InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS
                methodKbn = InquiryOrderTradeMethodType.MARGIN_NEW
            }
            InquiryOrderTradeType.MARGIN_CLOSE -> {
                orderKbn = InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS
                methodKbn = InquiryOrderTradeMethodType.MARGIN_CLOSE
            }
            InquiryOrderTradeType.ONE_DAY_MARGIN -> {
                orderKbn = InquiryOrderOrderType.ONE_DAY_MARGIN
                methodKbn = InquiryOrderTradeMethodType.ALL
            }
            InquiryOrderTradeType.CROSS -> {
                orderKbn = InquiryOrderOrderType.CLEAR
                methodKbn = InquiryOrderTradeMethodType.ALL
            }
            null -> {}
        }
    }

    /**
     * Adds a display string for each filter not set to ALL, in a fixed order: order status, stock
     * name, market, trade type, buy/sell. A null field is skipped. The final filter removes the
     * starting empty string and any other empty entry, so a condition with no filters gives an
     * empty list.
     */
    override fun toConditionStringList(context: Context): List<String> {
        val list =
            mutableListOf("")
        // 注文状態
        if (searchOrderSts != InquiryOrderOrderStatusType.ALL) {
            searchOrderSts?.toEnumString(context)?.let { list.add(it) }
        }
        // 銘柄
        stock?.name?.let { list.add(it) }
        // 市場
        if (searchMarketCD != InquiryOrderMarketType.ALL) {
            searchMarketCD?.toEnumString(context)?.let { list.add(it) }
        }
        // 取引種別
        if (getTradeType() != InquiryOrderTradeType.ALL) {
            list.add(getTradeType().toEnumString(context))
        }
        // 売買コード
        if (tradeTypeCD != InquiryOrderBuySellType.ALL) {
            tradeTypeCD?.toEnumString(context)?.let { list.add(it) }
        }
        return list.filter { it != "" }.toList()
    }
}
