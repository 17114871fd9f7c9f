/*
 * Holds a stop order's trade type, execution and condition codes, quantity, profit and loss
 * widths, validity and status, all nullable, and copies them onto another instance. The untyped
 * copyTo casts its argument and hands it to the typed copyTo.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveOrderStatusType
import jp.ne.alravel.varadero.enums.TradeType

/**
 * 逆指値注文のDTOクラス。
 *
 */
abstract class BasePaymentReserveOrder: Dto<BasePaymentReserveOrder> {
    // 取引区分
    var tradeKbn: TradeType? = null

    // 執行条件
    var execCondCD: OrderExecCondType? = null

    // 条件値区分
    var conditionKbn: OrderConditionType? = null

    // 数量
    var nominal: BigDecimal? = null

    // 利食い幅
    var profitWidth: BigDecimal? = null

    // 損切り幅
    var lossWidth: BigDecimal? = null

    // 注文更新日時
    var updTM: Date? = null

    // 有効期限区分
    var paymentReserveValidTermKbn: PaymentReserveExpDateType? = null

    // 有効期限
    var validDT: Date? = null

    // 注文状況区分
    var eventCD: PaymentReserveOrderStatusType? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // Casting to BasePaymentReserveOrder picks the typed overload instead of calling this one
        // again; a mismatched or null target throws.
        copyTo(o as BasePaymentReserveOrder)
    }

    /**
     * 逆指値注文の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先の逆指値注文
     */
    override fun copyTo(model: BasePaymentReserveOrder) {
        // Every field is assigned even when null, so the target's earlier values are always
        // overwritten; updTM and validDT are shared Date objects, not copies.
        model.tradeKbn = tradeKbn
        model.execCondCD = execCondCD
        model.conditionKbn = conditionKbn
        model.nominal = nominal
        model.profitWidth = profitWidth
        model.lossWidth = lossWidth
        model.updTM = updTM
        model.paymentReserveValidTermKbn = paymentReserveValidTermKbn
        model.validDT = validDT
        model.eventCD = eventCD
    }
}
