/*
 * Abstract holder for margin refund and delivery data: a list of per-execution position prices
 * plus the spot trade date and price, which copyTo copies onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.MrgPerExecPrice

/**
 * 信用取引現引現渡情報
 */
abstract class BaseRefundExecMrgDeliveredInformation : Dto<BaseRefundExecMrgDeliveredInformation> {

    /**
     * 建玉情報
     */
    open var mrgPerExecPriceList: List<MrgPerExecPrice>? = null

    /**
     * 現物株式約定日
     */
    open var quotationTradeDt: Date? = null

    /**
     * 現物株式代金
     */
    open var tradePrice: BigDecimal? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseRefundExecMrgDeliveredInformation) {
        model.quotationTradeDt = quotationTradeDt
        model.tradePrice = tradePrice
        // The list is copied into a new one, so adding or removing entries in either list leaves
        // the other unchanged. A null list stays null, and the MrgPerExecPrice elements themselves
        // are shared.
        model.mrgPerExecPriceList = mrgPerExecPriceList?.toMutableList()
    }
}
