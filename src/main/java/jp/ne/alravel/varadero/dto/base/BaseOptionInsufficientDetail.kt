/*
 * Holds one option shortfall detail record as nullable fields and copies them onto another
 * instance through copyTo. The untyped copyTo casts its argument and forwards it to the typed one,
 * which assigns every field from this object to the target.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

/**
 * オプション不足金詳細のDTOクラス。
 *
 */
abstract class BaseOptionInsufficientDetail: Dto<BaseOptionInsufficientDetail> {
    // 管理区分
    var adminKbn: String? = null

    // 履歴区分
    var historyKbn: String? = null

    // 決済済区分
    var cleardKbn: String? = null

    // 発生日
    var accrualDt: Date? = null

    // 期限日
    var limitDt: Date? = null

    // 金額
    var amount: BigDecimal? = null

    // 未決済金額
    var unclearedAmt: BigDecimal? = null

    // 口座振替余力
    var accountTransPower: BigDecimal? = null

    // 総額
    var sumAmt: BigDecimal? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // The cast gives the argument the static type that selects the typed overload; a null or
        // differently typed argument makes the cast throw before anything is copied.
        copyTo(o as BaseOptionInsufficientDetail)
    }

    /**
     * オプション不足金詳細の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先のオプション不足金詳細
     */
    override fun copyTo(model: BaseOptionInsufficientDetail) {
        model.adminKbn = adminKbn
        model.historyKbn = historyKbn
        model.cleardKbn = cleardKbn
        model.accrualDt = accrualDt
        model.limitDt = limitDt
        model.amount = amount
        model.unclearedAmt = unclearedAmt
        model.accountTransPower = accountTransPower
        model.sumAmt = sumAmt
    }
}
