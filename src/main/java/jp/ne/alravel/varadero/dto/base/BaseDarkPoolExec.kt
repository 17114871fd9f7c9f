/*
 * Records one dark-pool order execution. It holds the order and execution numbers, the stock's
 * code and name, account and trade kinds, validity and execution conditions, and quantity. It also
 * holds the order price, the dark-pool and market execution prices and times, and the corrected
 * amount, commission and net settlement. Every field is nullable and starts null, so a partly
 * filled record is valid. copyTo is the only behaviour.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType

abstract class BaseDarkPoolExec : Dto<BaseDarkPoolExec> {

    /** 注文番号 */
    var orderNo: String? = null

    /** 約定番号 */
    var execNo: String? = null

    /** 約定日 */
    var tradeDT: Date? = null

    /** ディスクロコード */
    var dscrCD: String? = null

    /** ディスクロ銘柄名 */
    var dscrName: String? = null

    /** 特定口座区分 */
    var spAccKbn: DepositAccType? = null

    /** 売買区分 */
    var tradeKbn: TradeType? = null

    /** 有効期限 */
    var validKigen: OrderExpDateType? = null

    /** 約定条件 */
    var execCond: OrderExecCondType? = null

    /** 約定数量 */
    var execNominal: BigDecimal? = null

    /** 注文値段 */
    var orderPrice: BigDecimal? = null

    /** 市場コード */
    var marketCD: TradeMarketType? = null

    /** 約定値段 */
    var execPrc: BigDecimal? = null

    /** 約定時刻 */
    var execTm: Date? = null

    /** D.P.区分 */
    var darkPoolKbn: String? = null

    /** 約定市場値段 */
    var execMarketPrc: BigDecimal? = null

    /** 約定時刻 : 市場の約定時刻 */
    var execMarketTm: Date? = null

    /** 補正後約定代金 */
    var correctPrcAmt: BigDecimal? = null

    /** 補正後手数料 */
    var correctCommission: BigDecimal? = null

    /**
     * Has no description, unlike its neighbours; copyTo transfers it right after
     * correctCommission.
     */
    var realCorrectPrcAmt: BigDecimal? = null

    /** 受渡代金 */
    var netAmt: BigDecimal? = null

    /**
     * Assigns all 21 fields in declaration order. BigDecimal is immutable, so sharing those values
     * cannot carry edits between instances. The three Date fields (tradeDT, execTm, execMarketTm)
     * are mutable objects shared by both instances after the copy.
     */
    override fun copyTo(model: BaseDarkPoolExec) {

        model.orderNo = orderNo

        model.execNo = execNo

        model.tradeDT = tradeDT

        model.dscrCD = dscrCD

        model.dscrName = dscrName

        model.spAccKbn = spAccKbn

        model.tradeKbn = tradeKbn

        model.validKigen = validKigen

        model.execCond = execCond

        model.execNominal = execNominal

        model.orderPrice = orderPrice

        model.marketCD = marketCD

        model.execPrc = execPrc

        model.execTm = execTm

        model.darkPoolKbn = darkPoolKbn

        model.execMarketPrc = execMarketPrc

        model.execMarketTm = execMarketTm

        model.correctPrcAmt = correctPrcAmt

        model.correctCommission = correctCommission

        model.realCorrectPrcAmt = realCorrectPrcAmt

        model.netAmt = netAmt
    }
}
