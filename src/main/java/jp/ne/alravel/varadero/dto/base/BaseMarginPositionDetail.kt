/*
 * Holds one margin position as reported: its number, quantity, market, trade price, trade time and
 * due date, plus a separate due date for display. copyTo moves every one of these onto another
 * instance of the same base type.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseMarginPositionDetail: Dto<BaseMarginPositionDetail> {
    /**
     * ポジション番号
     */
    var qotMarginNo: String? = null

    /**
     * 現在数値（報告値）
     * 0～999999999999
     */
    var qotNominal: BigDecimal? = null

    /**
     * 約定市場（報告値）
     */
    var qotMarketCd: String? = null

    /**
     * 約定単価（報告値）
     * 0～999999999(単位:円)
     */
    var qotTradePrice: BigDecimal? = null

    /**
     * 約定日時（報告値）
     *  YYYYMMDDhhmmss (固定)
     */
    var qotTradeDt: Date? = null

    /**
     * 期限・確定日
     * YYYYMMDDhhmmss (固定)
     */
    var qotLimitDT: Date? = null

    /**
     * 期限・確定日画面表示用フィールド
     */

    var qotLiqDtForDisp: Date? = null

    /**
     * [BaseMarginPositionDetail]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseMarginPositionDetail) {
        // All seven fields are assigned by reference, so the three Date fields are shared with
        // model. qotLiqDtForDisp is copied on its own and is not derived from qotLimitDT.
        model.qotMarginNo = qotMarginNo
        model.qotNominal = qotNominal
        model.qotMarketCd = qotMarketCd
        model.qotTradePrice = qotTradePrice
        model.qotTradeDt = qotTradeDt
        model.qotLimitDT = qotLimitDT
        model.qotLiqDtForDisp = qotLiqDtForDisp
    }
}
