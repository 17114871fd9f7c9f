/*
 * Holds one IQH49 detail row as nullable fields, copied field by field with copyTo.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import java.math.BigDecimal
import java.util.Date

abstract class BaseIQH49Element2 : Dto<BaseIQH49Element2> {
    // 建No
    var detailMarginNo: String? = null
    // 建株数（銘柄単位）
    var detailNominal: BigDecimal? = null
    // 注文中株数（銘柄単位）
    var detailOrderNominal: BigDecimal? = null
    // 約定単価（銘柄毎）
    var detailQotTradePrice: BigDecimal? = null
    // 約定日
    var detailQotTradeDate: Date? = null
    // 返済期限年月日
    var detailQotLimitDate: Date? = null
    var detailLiqDtForDisp: Date? = null

    /**
     * All seven properties are assigned. The three Date fields pass the same mutable instance, so
     * changing one through setTime also changes it in the copy.
     */
    override fun copyTo(model: BaseIQH49Element2) {
        model.detailMarginNo = detailMarginNo
        model.detailNominal = detailNominal
        model.detailOrderNominal = detailOrderNominal
        model.detailQotTradePrice = detailQotTradePrice
        model.detailQotTradeDate = detailQotTradeDate
        model.detailQotLimitDate = detailQotLimitDate
        model.detailLiqDtForDisp = detailLiqDtForDisp
    }
}
