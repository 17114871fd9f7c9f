/*
 * Carries one order's fields, mostly enum codes, amounts and dates, all nullable, and copies them
 * onto another order DTO. Callers may pass any object to the untyped copyTo, which casts it and
 * delegates to the typed copyTo that does the field-by-field assignment.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderHistoryOrderStatusType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType

/**
 * 注文のDTOクラス。
 *
 */
abstract class BaseOrder: Dto<BaseOrder> {
    // 注文番号
    var orderNo: String? = null

    // 銘柄コード
    var dscrCode: String? = null

    // 市場コード
    var marketCD: TradeMarketType? = null

    // 預り区分
    var spAccKbn: DepositAccType? = null

    // 取引区分
    var tradeKbn: TradeType? = null

    // 注文状況区分
    var eventCD: OrderHistoryOrderStatusType? = null

    // 執行条件
    var execCondCD: OrderExecCondType? = null

    // 受付日時
    var applyTM: Date? = null

    // 数量
    var nominal: BigDecimal? = null

    // 指定価格
    var price: BigDecimal? = null

    // ダークプール区分
    var darkPoolKbn: String? = null

    // 注文更新日時
    var updTM: Date? = null

    // 注文有効期限
    var validTM: Date? = null

    // 条件値区分
    var conditionKbn: OrderConditionType? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // Without this cast the call would resolve to this same untyped overload again and
        // recurse; a target that is not a BaseOrder fails here with an exception.
        copyTo(o as BaseOrder)
    }

    /**
     * 注文の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先の注文
     */
    override fun copyTo(model: BaseOrder) {
        // The copy is shallow: applyTM, updTM and validTM end up as the same mutable Date objects
        // in both orders, so changing one through either side changes both.
        model.orderNo = orderNo
        model.dscrCode = dscrCode
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.tradeKbn = tradeKbn
        model.eventCD = eventCD
        model.execCondCD = execCondCD
        model.applyTM = applyTM
        model.nominal = nominal
        model.price = price
        model.darkPoolKbn = darkPoolKbn
        model.updTM = updTM
        model.validTM = validTM
        model.conditionKbn = conditionKbn
    }
}
