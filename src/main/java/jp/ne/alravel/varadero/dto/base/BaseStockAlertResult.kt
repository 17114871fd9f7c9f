/*
 * Abstract result of a stock price alert, with every field nullable: identifiers for the alert,
 * security and market, the trigger's type, value, condition and status, and when it ran. copyTo
 * writes all ten fields onto the target, nulls included, so a partly filled source clears the
 * target's other values.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.SearchMarketType

/**
 * 株価アラート結果情報
 */
abstract class BaseStockAlertResult : Dto<BaseStockAlertResult> {

    /**
     * アラートID
     */
    open var alertId: String? = null

    /**
     * 銘柄コード
     */
    open var dscrCD: String? = null

    /**
     * 実行日
     */
    open var execDT: String? = null

    /**
     * 実行時刻
     */
    open var execTime: String? = null

    /**
     * 証券区分
     */
    open var secKbn: String? = null

    /**
     * 市場コード
     */
    open var thjcd: SearchMarketType? = null

    /**
     * トリガ条件
     */
    open var triggerCondition: String? = null

    /**
     * トリガ状況
     */
    open var triggerStatus: String? = null

    /**
     * トリガ種類
     */
    open var triggerType: String? = null

    /**
     * トリガ値
     */
    open var triggerValue: String? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockAlertResult) {
        model.alertId = alertId
        model.secKbn = secKbn
        model.thjcd = thjcd
        model.dscrCD = dscrCD
        model.triggerType = triggerType
        model.triggerValue = triggerValue
        model.triggerCondition = triggerCondition
        model.triggerStatus = triggerStatus
        // Execution date and time stay as separate strings; nothing here parses or checks them.
        model.execDT = execDT
        model.execTime = execTime
    }
}
