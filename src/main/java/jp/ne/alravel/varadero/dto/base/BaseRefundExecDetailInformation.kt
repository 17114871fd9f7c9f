/*
 * Abstract holder for one refund execution detail: a buy/sell type plus three nullable BigDecimal
 * amounts for trade cash, commission and consumption tax, which copyTo writes field by field onto
 * another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.BuySellType

/**
 * 現引現渡銘柄情報
 */
abstract class BaseRefundExecDetailInformation : Dto<BaseRefundExecDetailInformation> {

    /**
     * 売買種類
     */
    open var buySellType: BuySellType? = null

    /**
     * 約定代金
     */
    open var tradeCash: BigDecimal? = null

    /**
     * 委託手数料
     */
    open var commission: BigDecimal? = null

    /**
     * 消費税
     */
    open var consumptTax: BigDecimal? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseRefundExecDetailInformation) {
        // BigDecimal is immutable, so sharing the same amount objects with the model is enough.
        model.buySellType = buySellType
        model.tradeCash = tradeCash
        model.commission = commission
        model.consumptTax = consumptTax
    }

}
