/*
 * Holds one row of a stock ranking: market, code and name, latest price with its change and time,
 * quotes, volume and traded value, margin figures, and flags for the kinds of trading the stock is
 * eligible for. copyTo copies every one of these onto another ranking row, reached either directly
 * or through the untyped copyTo, which casts first.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.SearchMarketType

/**
 * ランキングデータのDTOクラス。
 *
 */
abstract class BaseRankingData: Dto<BaseRankingData> {
    // 市場種別
    var searchMarketType: SearchMarketType? = null

    /** 銘柄コード  */
    var stockCode: String? = null

    // 銘柄名
    var stockName: String? = null

    // 現在値
    var lastPrice: BigDecimal? = null

    /**  前日終値比  */
    var change: BigDecimal? = null

    /** 前日終値比率  */
    var changeRatio: BigDecimal? = null

    /** 現在値時刻  */
    var lastPriceTime: Date? = null

    /** 売気配値  */
    var sellQuote: BigDecimal? = null

    /** 買気配値  */
    var buyQuote: BigDecimal? = null

    /** 出来高  */
    var volume: BigDecimal? = null

    /** 売買代金  */
    var tradeAmount: BigDecimal? = null

    /** 信用売残  */
    var marginSellAmount: BigDecimal? = null

    /** 信用買残  */
    var marginBuyAmount: BigDecimal? = null

    /** 信用増減率  */
    var marginChangeRatio: BigDecimal? = null

    /** 信用売買倍率  */
    var marginBuySellRatio: BigDecimal? = null

    /** 信用売買代金  */
    var marginBuySellAmount: BigDecimal? = null

    /** 信用残  */
    var marginRemaining: BigDecimal? = null

    /** PTS対象  */
    var stockSystem: Boolean? = null

    /** 無期限信用対象  */
    var stockindefinite: Boolean? = null

    /** HYPER空売り対象  */
    var stockShrt: Boolean? = null

    /** DAY信用対象  */
    var stockDay: Boolean? = null

    /** 優待プレミアム対象  */
    var stockPremium: Boolean? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        // The argument must be a BaseRankingData; a null or other object makes the cast throw
        // before any field is written.
        copyTo(o as BaseRankingData)
    }

    /**
     * ランキングデータの内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先のランキングデータ
     */
    override fun copyTo(model: BaseRankingData) {
        // Nothing is merged: each target field takes this row's value, null included.
        model.searchMarketType = searchMarketType
        model.stockCode = stockCode
        model.stockName = stockName
        model.lastPrice = lastPrice
        model.change = change
        model.changeRatio = changeRatio
        // lastPriceTime is a mutable Date, so after the copy both rows hold the same Date object.
        model.lastPriceTime = lastPriceTime
        model.sellQuote = sellQuote
        model.buyQuote = buyQuote
        model.volume = volume
        model.tradeAmount = tradeAmount
        model.marginSellAmount = marginSellAmount
        model.marginBuyAmount = marginBuyAmount
        model.marginChangeRatio = marginChangeRatio
        model.marginBuySellRatio = marginBuySellRatio
        model.marginBuySellAmount = marginBuySellAmount
        model.marginRemaining = marginRemaining
        // The flags are nullable Booleans, so a null flag stays null in the target instead of
        // becoming false.
        model.stockSystem = stockSystem
        model.stockindefinite = stockindefinite
        model.stockShrt = stockShrt
        model.stockDay = stockDay
        model.stockPremium = stockPremium
    }
}
