/*
 * Holds one order entry's values as nullable properties and copies them onto another instance. The
 * untyped copyTo casts its argument and passes it to the typed copyTo, which assigns every
 * property. The margin position list is the only property rebuilt, so the target gets its own list
 * but shares the MarginPositionDetail elements and every other object value with the source.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType

/**
 * Because the class is abstract, a concrete subclass supplies the instances. Dto<BaseITH05Element>
 * sets copyTo's parameter to this base type, so a copy can go between any two subclasses, but only
 * the properties declared here are carried over.
 */
abstract class BaseITH05Element : Dto<BaseITH05Element> {
    var orderNo: String? = null
    var dscrCd: String? = null
    var dscrName: String? = null
    var marketCd: TradeMarketType? = null
    var spAccKbn: DepositAccType? = null
    var secTypeKbn: String? = null
    var orderKbn: String? = null
    var conditionKbn: String? = null
    var tradeKbn: TradeType? = null
    var orderNominal: BigDecimal? = null
    var orderPrice: BigDecimal? = null
    var marketOrderFlg: String? = null
    var inputExecCondKbn: String? = null
    var validTermKbn: String? = null
    var orderUnit: BigDecimal? = null
    var summaryRefundFlg: String? = null
    var plInfoFlg: String? = null
    var specifiedRefundFlg: String? = null
    var simPlBranchPrc: BigDecimal? = null
    var simUnrealizedPL: BigDecimal? = null
    /**
     * Null and empty stay distinct when copied. A null list stays null, and an empty list becomes
     * a new empty list.
     */
    var marginPositionDetailsList: MutableList<MarginPositionDetail>? = null
    /**
     * Date is mutable and copyTo assigns it by reference, so the source and target share one Date
     * object, and a change made through either side shows in both.
     */
    var validDt: Date? = null
    var applyDtTm: Date? = null
    var liquidationTradeDt: Date? = null
    var limitMonth: BigDecimal? = null
    var interestRate: BigDecimal? = null
    var stockLoan: BigDecimal? = null
    var orderStsKbn: String? = null
    var estGrossAmt: BigDecimal? = null
    var softLimitAmt: BigDecimal? = null

    // Copy
    fun copyTo(o: Any?) {
        // If the argument is null or not a BaseITH05Element, the cast throws before any property
        // is written, so a failed call copies nothing.
        copyTo(o as BaseITH05Element)
    }

    override fun copyTo(model: BaseITH05Element) {
        model.orderNo = this.orderNo
        model.dscrCd = this.dscrCd
        model.dscrName = this.dscrName
        model.marketCd = this.marketCd
        model.spAccKbn = this.spAccKbn
        model.secTypeKbn = this.secTypeKbn
        model.orderKbn = this.orderKbn
        model.conditionKbn = this.conditionKbn
        model.tradeKbn = this.tradeKbn
        model.orderNominal = this.orderNominal
        model.orderPrice = this.orderPrice
        model.marketOrderFlg = this.marketOrderFlg
        model.inputExecCondKbn = this.inputExecCondKbn
        model.validTermKbn = this.validTermKbn
        model.orderUnit = this.orderUnit
        model.summaryRefundFlg = this.summaryRefundFlg
        model.plInfoFlg = this.plInfoFlg
        model.specifiedRefundFlg = this.specifiedRefundFlg
        model.simPlBranchPrc = this.simPlBranchPrc
        model.simUnrealizedPL = this.simUnrealizedPL
        // toMutableList gives the target a separate list, so adding or removing entries on one
        // side leaves the other unchanged. The detail objects themselves are still shared.
        model.marginPositionDetailsList = this.marginPositionDetailsList?.toMutableList()
        model.validDt = this.validDt
        model.applyDtTm = this.applyDtTm
        model.liquidationTradeDt = this.liquidationTradeDt
        model.limitMonth = this.limitMonth
        model.interestRate = this.interestRate
        model.stockLoan = this.stockLoan
        model.orderStsKbn = this.orderStsKbn
        model.estGrossAmt = this.estGrossAmt
        model.softLimitAmt = this.softLimitAmt
    }
}
