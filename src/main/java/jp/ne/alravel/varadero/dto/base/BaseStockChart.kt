/*
 * Abstract chart point for a stock: a date and a time as strings, open, high, low and current
 * prices, volume-related figures, buy and sell balances, VWAP and trading value. copyTo copies all
 * fourteen fields onto another instance by reference, without deriving or validating any of them.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto

/**
 * チャート情報
 */
abstract class BaseStockChart : Dto<BaseStockChart> {

    /**
     * 年月日
     */
    open var date: String? = null

    /**
     * 時分
     */
    open var time: String? = null

    /**
     * 始値
     */
    open var hjmne: BigDecimal? = null

    /**
     * 高値
     */
    open var tkane: BigDecimal? = null

    /**
     * 安値
     */
    open var yasne: BigDecimal? = null

    /**
     * 現在値
     */
    open var gzane: BigDecimal? = null

    /**
     * 表示フラグ
     */
    open var giho: String? = null

    /**
     * 出来高
     */
    open var yakjqnt: BigDecimal? = null

    /**
     * 出来高指数
     */
    open var trhaba: BigDecimal? = null

    /**
     * 売買高
     */
    open var baibtka: BigDecimal? = null

    /**
     * 買残
     */
    open var kaizan: BigDecimal? = null

    /**
     * 売残
     */
    open var urizan: BigDecimal? = null

    /**
     * VWAP
     */
    open var vwap: BigDecimal? = null

    /**
     * 売買代金
     */
    open var baibkin: BigDecimal? = null

    /**
     * このオブジェクトの値をモデルへコピーします。
     *
     * @param model コピー先のモデル
     */
    override fun copyTo(model: BaseStockChart) {
        model.date = date
        model.time = time
        // No relation among the four prices is checked here; a low above the high, for example,
        // would be copied as is.
        model.hjmne = hjmne
        model.tkane = tkane
        model.yasne = yasne
        model.gzane = gzane
        model.giho = giho
        model.yakjqnt = yakjqnt
        model.trhaba = trhaba
        model.baibtka = baibtka
        model.kaizan = kaizan
        model.urizan = urizan
        // VWAP is stored as given, not recalculated from the trading value and the volume.
        model.vwap = vwap
        model.baibkin = baibkin
    }
}
