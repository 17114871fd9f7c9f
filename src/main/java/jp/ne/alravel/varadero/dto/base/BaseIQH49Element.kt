/*
 * Holds one IQH49 entry as nullable fields, with its detail rows as IQH49Element2 items, and
 * copyTo moves all of them onto another instance. Every property starts as null, so an unset value
 * stays distinct from zero or an empty string.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.IQH49Element2
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import java.math.BigDecimal
import java.util.Date

abstract class BaseIQH49Element : Dto<BaseIQH49Element> {
    // 銘柄CD
    var dscrCD: String? = null
    // 銘柄名
    var dscrName: String? = null
    // 市場CD
    var marketCD: String? = null
    // 預り区分
    var spAccKbn: DepositAccType? = null
    var limitFlg: String? = null
    // 時価/理論値
    var marketValue: BigDecimal? = null
    // 評価損益
    var unrealizedPL: BigDecimal? = null
    // 現在建株数
    var nominal: BigDecimal? = null
    // 注文中株数
    var orderNominal: BigDecimal? = null
    // 約定単価
    var qotTradePrice: BigDecimal? = null
    // 約定日
    var qotTradeDate: Date? = null
    var refundKbnDisp: RefundDisplayType? = null
    // 表示用決済_約定日
    var liqDtForDisp: Date? = null
    // 銘柄明細
    var detailList: List<IQH49Element2>? = null
    var contango: BigDecimal? = null
    // 貸株料
    var stockLoanAmt: BigDecimal? = null
    var backwardation: BigDecimal? = null
    // 管理費等
    var managing: BigDecimal? = null
    // 管理費等（消費税等）
    var managingTax: BigDecimal? = null
    // 登録料等
    var registration: BigDecimal? = null
    // 登録料等（消費税等）
    var registrationTax: BigDecimal? = null
    // 手数料
    var qotCommission: BigDecimal? = null
    // 手数料（消費税等）
    var qotComTax: BigDecimal? = null
    // 評価損益率
    var unrealizedRate: BigDecimal? = null
    var paymentExpense: BigDecimal? = null

    /**
     * All 25 properties are assigned here. A new property must be added here too, or a copy keeps
     * the target's old value for it.
     */
    override fun copyTo(model: BaseIQH49Element) {
        model.dscrCD = dscrCD
        model.dscrName = dscrName
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.limitFlg = limitFlg
        model.marketValue = marketValue
        model.unrealizedPL = unrealizedPL
        model.nominal = nominal
        model.orderNominal = orderNominal
        model.qotTradePrice = qotTradePrice
        model.liqDtForDisp = liqDtForDisp
        model.refundKbnDisp = refundKbnDisp
        // java.util.Date is mutable and the same instance is shared, so calling setTime on either
        // side changes both. The BigDecimal fields are immutable and can be shared.
        model.qotTradeDate = qotTradeDate
        // Null stays null. Otherwise the target gets its own list, though the IQH49Element2 items
        // in it are shared.
        model.detailList = detailList?.toMutableList()
        model.contango = contango
        model.stockLoanAmt = stockLoanAmt
        model.backwardation = backwardation
        model.managing = managing
        model.managingTax = managingTax
        model.registration = registration
        model.registrationTax = registrationTax
        model.qotCommission = qotCommission
        model.qotComTax = qotComTax
        model.unrealizedRate = unrealizedRate
        model.paymentExpense = paymentExpense
    }
}
