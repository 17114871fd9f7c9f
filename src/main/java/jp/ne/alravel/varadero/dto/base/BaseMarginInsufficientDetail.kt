/*
 * Holds one record of a margin shortfall: its admin, history and settlement codes, the accrual and
 * due dates, the deposit keep rate, and the amounts not yet settled or refundable. Values are only
 * stored and copied, and no amount is derived from another here.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

/**
 * The code fields are plain Strings, so a historyKbn other than 0 or 1 is not rejected.
 */
abstract class BaseMarginInsufficientDetail: Dto<BaseMarginInsufficientDetail> {
    /**
     * 管理区分
     */
    var adminKbn: String? = null

    /**
     * 履歴区分
     *  0：現在 1：履歴
     */
    var historyKbn: String? = null

    /**
     * 決済区分
     */
    var cleardKbn: String? = null

    /**
     * 発生日
     */
    var accrualDt: Date? = null

    /**
     * 期限日
     */
    var limitDt: Date? = null

    /**
     * 預り金維持率
     *  -99999999～999999(単位:%)
     */
    var deptKeepRate: BigDecimal? = null

    /**
     * 未決済額
     */
    var uncleardAmt: BigDecimal? = null

    /**
     * （信用取引における）立替金返済分未決済額
     */
    var uncleardAmtRepay: BigDecimal? = null

    /**
     * 現金保証金による充当分
     */
    var portionInCash: BigDecimal? = null

    /**
     * 現金保証金による返還分
     */
    var refundInCash: BigDecimal? = null

    /**
     * 信用評価額の未決済額
     */
    var uncleardAmtMrg: BigDecimal? = null

    /**
     * 信用評価額による返還可能額
     */
    var positionRefundAmt: BigDecimal? = null

    /**
     * [BaseMarginInsufficientDetail]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseMarginInsufficientDetail) {
        // Copies all twelve fields. The BigDecimal amounts are immutable, so sharing them is
        // harmless. accrualDt and limitDt, however, are the same mutable Date objects in both
        // instances afterwards.
        model.adminKbn = adminKbn
        model.historyKbn = historyKbn
        model.cleardKbn = cleardKbn
        model.accrualDt = accrualDt
        model.limitDt = limitDt
        model.deptKeepRate = deptKeepRate
        model.uncleardAmt = uncleardAmt
        model.uncleardAmtRepay = uncleardAmtRepay
        model.portionInCash = portionInCash
        model.refundInCash = refundInCash
        model.uncleardAmtMrg = uncleardAmtMrg
        model.positionRefundAmt = positionRefundAmt
    }
}
