/*
 * Holds the search conditions for an order inquiry, such as the stock, status, order number and
 * paging range, and copies them onto another condition object. The untyped copyTo casts and
 * forwards to the typed copyTo, which overwrites each of the nine fields on the target.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.models.Stock

/**
 * 注文照会の検索条件のDTOクラス。
 *
 */
abstract class BaseOrderSearchCondition: Dto<BaseOrderSearchCondition> {
    // 銘柄
    var stock: Stock? = null

    // 注文状況区分
    var searchOrderSts: InquiryOrderOrderStatusType? = null

    // ページング開始位置
    var pagingFrom: Int? = null

    // ページング終了位置
    var pagingTo: Int? = null

    // 注文番号
    var orderNo: String? = null

    // 注文区分
    var orderKbn: InquiryOrderOrderType? = null

    // 売買区分
    var tradeTypeCD: InquiryOrderBuySellType? = null

    // 注文方法
    var methodKbn: InquiryOrderTradeMethodType? = null

    // 市場コード
    var searchMarketCD: InquiryOrderMarketType? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // A null argument or one that is not a BaseOrderSearchCondition makes this cast throw, so
        // nothing on the target is changed.
        copyTo(o as BaseOrderSearchCondition)
    }

    /**
     * 注文照会の検索条件の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先の注文照会の検索条件
     */
    override fun copyTo(model: BaseOrderSearchCondition) {
        // The Stock reference is copied, not the Stock itself, so both conditions point to one
        // instance afterwards.
        model.stock = stock
        model.searchOrderSts = searchOrderSts
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
        model.orderNo = orderNo
        model.orderKbn = orderKbn
        model.tradeTypeCD = tradeTypeCD
        model.methodKbn = methodKbn
        model.searchMarketCD = searchMarketCD
    }
}
