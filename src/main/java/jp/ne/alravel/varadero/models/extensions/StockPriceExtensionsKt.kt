@file:JvmName("StockPriceExtensionsKt")

package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.enums.ExRightsType
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.StockQuote
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * 過去最高値を取得します。
 * @return 過去最高値
 */
val Observable<RxOptional<StockPrice>>.allTimeHigh: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.allTimeHigh }

/**
 * 過去最高値更新日を取得します。
 * @return 過去最高値更新日
 */
val Observable<RxOptional<StockPrice>>.allTimeHighDate: Observable<RxOptional<Date>>
    get() = mapOptional { it?.allTimeHighDate }

/**
 * 過去最安値を取得します。
 * @return 過去最安値
 */
val Observable<RxOptional<StockPrice>>.allTimeLow: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.allTimeLow }

/**
 * 過去最安値更新日を取得します。
 * @return 過去最安値更新日
 */
val Observable<RxOptional<StockPrice>>.allTimeLowDate: Observable<RxOptional<Date>>
    get() = mapOptional { it?.allTimeLowDate }

/**
 * 買気配値を取得します。
 * @return 買気配値
 */
val Observable<RxOptional<StockPrice>>.buyQuotePrice: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.buyQuotePrice }

/**
 * 買気配数量を取得します。
 * @return 買気配数量
 */
val Observable<RxOptional<StockPrice>>.buyQuoteQuantity: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.buyQuoteQuantity }

/**
 * 前日比を取得します。
 * @return 前日比
 */
val Observable<RxOptional<StockPrice>>.changeRatio: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.changeRatio }

/**
 * 権利落ち区分を取得します。
 * @return 権利落ち区分
 */
val Observable<RxOptional<StockPrice>>.exRightsType: Observable<RxOptional<ExRightsType>>
    get() = mapOptional { it?.exRightsType }

/**
 * 高値を取得します。
 * @return 高値
 */
val Observable<RxOptional<StockPrice>>.high: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.high }

/**
 * 高値をつけた時刻を取得します。
 * @return 高値をつけた時刻
 */
val Observable<RxOptional<StockPrice>>.highTime: Observable<RxOptional<Date>>
    get() = mapOptional { it?.highTime }

/**
 * 現在値を取得します。
 * @return 現在値
 */
val Observable<RxOptional<StockPrice>>.last: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.last }

/**
 * 最終値を取得します。
 * @return 最終値
 */
val Observable<RxOptional<StockPrice>>.lastClose: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.lastClose }

/**
 * 安値を取得します。
 * @return 安値
 */
val Observable<RxOptional<StockPrice>>.low: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.low }

/**
 * 安値をつけた時刻を取得します。
 * @return 安値をつけた時刻
 */
val Observable<RxOptional<StockPrice>>.lowTime: Observable<RxOptional<Date>>
    get() = mapOptional { it?.lowTime }

/**
 * 時価総額を取得します。
 * @return 時価総額
 */
val Observable<RxOptional<StockPrice>>.marketCapitalization: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.marketCapitalization }

/**
 * 始値を取得します。
 * @return 始値
 */
val Observable<RxOptional<StockPrice>>.open: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.open }

/**
 * 始値をつけた時刻を取得します。
 * @return 始値をつけた時刻
 */
val Observable<RxOptional<StockPrice>>.openTime: Observable<RxOptional<Date>>
    get() = mapOptional { it?.openTime }

/**
 * 発行済株式数を取得します。
 * @return 発行済株式数
 */
val Observable<RxOptional<StockPrice>>.outstandingShares: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.outstandingShares }

/**
 * プレミアム【売建】 - プレミアム金額・料率を取得します。
 * @return プレミアム【売建】
 */
val Observable<RxOptional<StockPrice>>.premiumShortSPrice: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.premiumShortSPrice }

/**
 * プレミアム【買建】 - プレミアム金額・料率を取得します。
 * @return プレミアム【買建】
 */
val Observable<RxOptional<StockPrice>>.premiumShortUPrice: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.premiumShortUPrice }

/**
 * 売買単位を取得します。
 * @return 売買単位
 */
val Observable<RxOptional<StockPrice>>.salesUnit: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesUnit }

/**
 * 売買代金を取得します。
 * @return 売買代金
 */
val Observable<RxOptional<StockPrice>>.salesValue: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesValue }

/**
 * 出来高を取得します。
 * @return 出来高
 */
val Observable<RxOptional<StockPrice>>.salesVolume: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesVolume }

/**
 * 売気配値を取得します。
 * @return 売気配値
 */
val Observable<RxOptional<StockPrice>>.sellQuotePrice: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellQuotePrice }

/**
 * 売気配数量を取得します。
 * @return 売気配数量
 */
val Observable<RxOptional<StockPrice>>.sellQuoteQuantity: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellQuoteQuantity }

/**
 * 【売建】価格規制値を取得します。
 * @return 【売建】価格規制値
 */
val Observable<RxOptional<StockPrice>>.sellingSLimit: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellingSLimit }

/**
 * 【買建】価格規制値を取得します。
 * @return 【買建】価格規制値
 */
val Observable<RxOptional<StockPrice>>.sellingULimit: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellingULimit }

/**
 * 現在の配信状態[PriceStatus]を取得します。
 * @return 配信状態
 */
val Observable<RxOptional<StockPrice>>.status: Observable<RxOptional<PriceStatus>>
    get() = mapOptional { it?.status }

/**
 * 気配値リストを取得します。
 * @return 気配値リスト
 */
val Observable<RxOptional<StockPrice>>.stockQuoteList: Observable<RxOptional<List<StockQuote>>>
    get() = mapOptional { it?.stockQuoteList }

/**
 * 売残数を取得します。
 * @return 売残数
 */
val Observable<RxOptional<StockPrice>>.stockSQuantity: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockSQuantity }

/**
 * 逆日歩を取得します。
 * @return 逆日歩
 */
val Observable<RxOptional<StockPrice>>.stockSRental: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockSRental }

/**
 * 買残数を取得します。
 * @return 買残数
 */
val Observable<RxOptional<StockPrice>>.stockUQuantity: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockUQuantity }

/**
 * 出来高を取得します。
 * @return 出来高
 */
val Observable<RxOptional<StockPrice>>.volume: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.volume }

/**
 * VWAP(ボリューム加重平均価格)を取得します。
 * @return VWAP
 */
val Observable<RxOptional<StockPrice>>.vwap: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.vwap }

/**
 * 年間高値を取得します。
 * @return 年間高値
 */
val Observable<RxOptional<StockPrice>>.yearlyHigh: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.yearlyHigh }

/**
 * 年間高値更新日を取得します。
 * @return 年間高値更新日
 */
val Observable<RxOptional<StockPrice>>.yearlyHighDate: Observable<RxOptional<Date>>
    get() = mapOptional { it?.yearlyHighDate }

/**
 * 年間安値を取得します。
 * @return 年間安値
 */
val Observable<RxOptional<StockPrice>>.yearlyLow: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.yearlyLow }

/**
 * 年間安値更新日を取得します。
 * @return 年間安値更新日
 */
val Observable<RxOptional<StockPrice>>.yearlyLowDate: Observable<RxOptional<Date>>
    get() = mapOptional { it?.yearlyLowDate }

/** The same as [changeRatio], for callers that ask through a call. */
fun Observable<RxOptional<StockPrice>>.changeRatio(): Observable<RxOptional<BigDecimal>> = changeRatio

/** The last close of each price (the call form of [lastClose]). */
fun Observable<RxOptional<StockPrice>>.lastClose(): Observable<RxOptional<BigDecimal>> = lastClose
