/*
 * Holds one row of quote data with no parsing of its own. Its seven fields are time, current
 * price, change, ask, bid, baibtka and executed quantity, and copyTo transfers all seven. Unlike
 * the request and response classes, it implements only Dto and no gateway interface.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto

/**
 * 気配情報
 */
abstract class BaseIQH01Element : Dto<BaseIQH01Element> {

    /**
     * 時刻
     */
    var time: String? = null

    /**
     * 現在値
     */
    var gzane: BigDecimal? = null

    /**
     * 前日比
     */
    var zenhaba: BigDecimal? = null

    /**
     * 売気配値
     */
    var uri1kh: BigDecimal? = null

    /**
     * 買気配値
     */
    var kai1kh: BigDecimal? = null

    var baibtka: BigDecimal? = null

    /**
     * 約定数量
     */
    var execNominal: BigDecimal? = null

    /**
     * 自分の値を model にコピーします。
     *
     * @param model コピー先
     */
    override fun copyTo(model: BaseIQH01Element) {
        // time is kept as a raw String, not parsed to a date-time, and all seven assignments copy
        // references as they are.
        model.time = this.time
        model.gzane = this.gzane
        model.zenhaba = this.zenhaba
        model.uri1kh = this.uri1kh
        model.kai1kh = this.kai1kh
        model.baibtka = this.baibtka
        model.execNominal = this.execNominal
    }
}
