/*
 * Holds the values of one margin execution at a single price: the price, the quantity, the
 * settlement amount, and the fees and tax that go with it.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseMrgPerExecPrice: Dto<BaseMrgPerExecPrice> {
    /**
     * 約定単価[0 ～ 999999999(単位:円)]
     */
    var execPrice: BigDecimal? = null

    /**
     * 約定数量[0 ～ 999999999999(単位:株)]
     */
    var execNominal: BigDecimal? = null

    /**
     * 受渡金額
     */
    var paymentAmt: BigDecimal? = null

    /**
     * 気配値手数料負担
     */
    var quotationCommission: BigDecimal? = null

    /**
     * 手数料
     */
    var commission: BigDecimal? = null

    /**
     * 消費税
     */
    var consumptTax: BigDecimal? = null

    /**
     * 諸費用
     */
    var paymentExpense: BigDecimal? = null

    /**
     * [BaseMrgPerExecPrice]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseMrgPerExecPrice) {
        // Every field is a BigDecimal, which is immutable, so neither instance can change the
        // other's values through these shared references. paymentAmt is copied as stored and is
        // not recomputed from price and quantity.
        model.execPrice = execPrice
        model.execNominal = execNominal
        model.paymentAmt = paymentAmt
        model.quotationCommission = quotationCommission
        model.commission = commission
        model.consumptTax = consumptTax
        model.paymentExpense = paymentExpense
    }
}
