@file:JvmName("StockPriceExtensionsKt")

package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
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
val e_2<RxOptional<StockPrice>>.allTimeHigh: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.allTimeHigh }

/**
 * 過去最高値更新日を取得します。
 * @return 過去最高値更新日
 */
val e_2<RxOptional<StockPrice>>.allTimeHighDate: e_2<RxOptional<Date>>
    get() = mapOptional { it?.allTimeHighDate }

/**
 * 過去最安値を取得します。
 * @return 過去最安値
 */
val e_2<RxOptional<StockPrice>>.allTimeLow: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.allTimeLow }

/**
 * 過去最安値更新日を取得します。
 * @return 過去最安値更新日
 */
val e_2<RxOptional<StockPrice>>.allTimeLowDate: e_2<RxOptional<Date>>
    get() = mapOptional { it?.allTimeLowDate }

/**
 * 買気配値を取得します。
 * @return 買気配値
 */
val e_2<RxOptional<StockPrice>>.buyQuotePrice: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.buyQuotePrice }

/**
 * 買気配数量を取得します。
 * @return 買気配数量
 */
val e_2<RxOptional<StockPrice>>.buyQuoteQuantity: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.buyQuoteQuantity }

/**
 * 前日比を取得します。
 * @return 前日比
 */
val e_2<RxOptional<StockPrice>>.changeRatio: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.changeRatio }

/**
 * 権利落ち区分を取得します。
 * @return 権利落ち区分
 */
val e_2<RxOptional<StockPrice>>.exRightsType: e_2<RxOptional<ExRightsType>>
    get() = mapOptional { it?.exRightsType }

/**
 * 高値を取得します。
 * @return 高値
 */
val e_2<RxOptional<StockPrice>>.high: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.high }

/**
 * 高値をつけた時刻を取得します。
 * @return 高値をつけた時刻
 */
val e_2<RxOptional<StockPrice>>.highTime: e_2<RxOptional<Date>>
    get() = mapOptional { it?.highTime }

/**
 * 現在値を取得します。
 * @return 現在値
 */
val e_2<RxOptional<StockPrice>>.last: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.last }

/**
 * 最終値を取得します。
 * @return 最終値
 */
val e_2<RxOptional<StockPrice>>.lastClose: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.lastClose }

/**
 * 安値を取得します。
 * @return 安値
 */
val e_2<RxOptional<StockPrice>>.low: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.low }

/**
 * 安値をつけた時刻を取得します。
 * @return 安値をつけた時刻
 */
val e_2<RxOptional<StockPrice>>.lowTime: e_2<RxOptional<Date>>
    get() = mapOptional { it?.lowTime }

/**
 * 時価総額を取得します。
 * @return 時価総額
 */
val e_2<RxOptional<StockPrice>>.marketCapitalization: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.marketCapitalization }

/**
 * 始値を取得します。
 * @return 始値
 */
val e_2<RxOptional<StockPrice>>.open: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.open }

/**
 * 始値をつけた時刻を取得します。
 * @return 始値をつけた時刻
 */
val e_2<RxOptional<StockPrice>>.openTime: e_2<RxOptional<Date>>
    get() = mapOptional { it?.openTime }

/**
 * 発行済株式数を取得します。
 * @return 発行済株式数
 */
val e_2<RxOptional<StockPrice>>.outstandingShares: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.outstandingShares }

/**
 * プレミアム【売建】 - プレミアム金額・料率を取得します。
 * @return プレミアム【売建】
 */
val e_2<RxOptional<StockPrice>>.premiumShortSPrice: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.premiumShortSPrice }

/**
 * プレミアム【買建】 - プレミアム金額・料率を取得します。
 * @return プレミアム【買建】
 */
val e_2<RxOptional<StockPrice>>.premiumShortUPrice: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.premiumShortUPrice }

/**
 * 売買単位を取得します。
 * @return 売買単位
 */
val e_2<RxOptional<StockPrice>>.salesUnit: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesUnit }

/**
 * 売買代金を取得します。
 * @return 売買代金
 */
val e_2<RxOptional<StockPrice>>.salesValue: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesValue }

/**
 * 出来高を取得します。
 * @return 出来高
 */
val e_2<RxOptional<StockPrice>>.salesVolume: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.salesVolume }

/**
 * 売気配値を取得します。
 * @return 売気配値
 */
val e_2<RxOptional<StockPrice>>.sellQuotePrice: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellQuotePrice }

/**
 * 売気配数量を取得します。
 * @return 売気配数量
 */
val e_2<RxOptional<StockPrice>>.sellQuoteQuantity: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellQuoteQuantity }

/**
 * 【売建】価格規制値を取得します。
 * @return 【売建】価格規制値
 */
val e_2<RxOptional<StockPrice>>.sellingSLimit: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellingSLimit }

/**
 * 【買建】価格規制値を取得します。
 * @return 【買建】価格規制値
 */
val e_2<RxOptional<StockPrice>>.sellingULimit: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.sellingULimit }

/**
 * 現在の配信状態[PriceStatus]を取得します。
 * @return 配信状態
 */
val e_2<RxOptional<StockPrice>>.status: e_2<RxOptional<PriceStatus>>
    get() = mapOptional { it?.status }

/**
 * 気配値リストを取得します。
 * @return 気配値リスト
 */
val e_2<RxOptional<StockPrice>>.stockQuoteList: e_2<RxOptional<List<StockQuote>>>
    get() = mapOptional { it?.stockQuoteList }

/**
 * 売残数を取得します。
 * @return 売残数
 */
val e_2<RxOptional<StockPrice>>.stockSQuantity: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockSQuantity }

/**
 * 逆日歩を取得します。
 * @return 逆日歩
 */
val e_2<RxOptional<StockPrice>>.stockSRental: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockSRental }

/**
 * 買残数を取得します。
 * @return 買残数
 */
val e_2<RxOptional<StockPrice>>.stockUQuantity: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockUQuantity }

/**
 * 出来高を取得します。
 * @return 出来高
 */
val e_2<RxOptional<StockPrice>>.volume: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.volume }

/**
 * VWAP(ボリューム加重平均価格)を取得します。
 * @return VWAP
 */
val e_2<RxOptional<StockPrice>>.vwap: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.vwap }

/**
 * 年間高値を取得します。
 * @return 年間高値
 */
val e_2<RxOptional<StockPrice>>.yearlyHigh: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.yearlyHigh }

/**
 * 年間高値更新日を取得します。
 * @return 年間高値更新日
 */
val e_2<RxOptional<StockPrice>>.yearlyHighDate: e_2<RxOptional<Date>>
    get() = mapOptional { it?.yearlyHighDate }

/**
 * 年間安値を取得します。
 * @return 年間安値
 */
val e_2<RxOptional<StockPrice>>.yearlyLow: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.yearlyLow }

/**
 * 年間安値更新日を取得します。
 * @return 年間安値更新日
 */
val e_2<RxOptional<StockPrice>>.yearlyLowDate: e_2<RxOptional<Date>>
    get() = mapOptional { it?.yearlyLowDate }
