/*
 * Holds twelve nullable values for one element: three codes, two decimal amounts, five Int flags
 * and two prices. It copies them field by field onto another instance and does no parsing or
 * serialization itself.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import java.math.BigDecimal

abstract class BaseIQH50Element : Dto<BaseIQH50Element> {

    var thjcd: String? = null

    var fcod: String? = null

    var marketcd: String? = null

    var gzane: BigDecimal? = null

    var trrate: BigDecimal? = null

    var stocksystemFlg: Int? = null

    var stockindefiniteFlg: Int? = null

    var stockshortFlg: Int? = null

    var stockdayFlg: Int? = null

    var stockpremiumFlg: Int? = null

    var preshort_price: BigDecimal? = null

    var preday_price: BigDecimal? = null

    /**
     * The cast throws ClassCastException unless o is a BaseIQH50Element.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH50Element)
    }

    /**
     * Overwrites all twelve fields on model, including nulls. The BigDecimal values are shared
     * rather than cloned, which is harmless because BigDecimal is immutable.
     */
    override fun copyTo(model: BaseIQH50Element) {
        model.thjcd = thjcd
        model.fcod = fcod
        model.marketcd = marketcd
        model.gzane = gzane
        model.trrate = trrate
        model.stocksystemFlg = stocksystemFlg
        model.stockindefiniteFlg = stockindefiniteFlg
        model.stockshortFlg = stockshortFlg
        model.stockdayFlg = stockdayFlg
        model.stockpremiumFlg = stockpremiumFlg
        model.preshort_price = preshort_price
        model.preday_price = preday_price
    }
}
