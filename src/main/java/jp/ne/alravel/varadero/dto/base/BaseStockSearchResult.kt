/*
 * Carries one row of a stock screening result: quote figures, valuation ratios, margin and premium
 * flags, the linked Stock and benefit info, and premium prices. Exchange code and stock code are
 * abstract, so each subclass decides how they are stored. copyTo moves every field onto another
 * instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.BenefitInfoStock
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.models.Stock

/**
 * 銘柄条件検索結果情報の基底クラス
 *
 *
 */
abstract class BaseStockSearchResult: Dto<BaseStockSearchResult> {

    /** 市場略称  */
    abstract var exchangeCode: String

    /** 銘柄コード  */
    abstract var code: String

    /** 呼値  */
    var last: BigDecimal? = null

    /** 約定値時刻  */
    var lastTime: Date? = null

    /** 前日比  */
    var change: BigDecimal? = null

    /** 騰落率  */
    var changeRatio: BigDecimal? = null

    /** 出来高  */
    var volume: BigDecimal? = null

    /** 売買代金  */
    var turnover: BigDecimal? = null

    /** 時価総額  */
    var marketCap: BigDecimal? = null

    /** 必要投資金  */
    var minimumInvestment: BigDecimal? = null

    /** PER  */
    var forecastPer: BigDecimal? = null

    /** PBR  */
    var pbr: BigDecimal? = null

    /** 予想配当金  */
    var forecastDividend: BigDecimal? = null

    /** 銘柄情報  */
    var stock : Stock? = null

    /** 一般信用当日フラグ  */
    var generalMarginDayFlag = false

    /** 一般信用期限無フラグ  */
    var generalMarginIndefiniteFlag = false

    /** 制度信用フラグ  */
    var systemMarginFlag = false

    /** 一般信用フラグ  */
    var generalMarginShortFlag = false

    /** プレミアム銘柄フラグ  */
    var premiumFlag = false

    /** 一般信用期限無・制度信用・一般信用のいずれかが可能な場合trueとします。 */
    var primaryMarketFlag : Boolean = false

    /** 銘柄に紐づく優待情報 */
    var stockBenefit: BenefitInfoStock? = null

    /** (Premium)ショート値段 */
    var premiumShortPrice: BigDecimal? = null

    /** (Premium)デイトレ値段 */
    var premiumDayPrice: BigDecimal? = null

    override fun copyTo(model: BaseStockSearchResult) {
        // These two go through the subclass accessors on both sides, since the base class has no
        // storage for them.
        model.exchangeCode = this.exchangeCode
        model.code = this.code
        model.last = this.last
        // Every value here is assigned by reference, with no list copies as in the condition
        // classes. The Date, Stock and BenefitInfoStock objects end up shared with the target.
        model.lastTime = this.lastTime
        model.change = this.change
        model.changeRatio = this.changeRatio
        model.volume = this.volume
        model.turnover = this.turnover
        model.marketCap = this.marketCap
        model.minimumInvestment = this.minimumInvestment
        model.forecastPer = this.forecastPer
        model.pbr = this.pbr
        model.forecastDividend = this.forecastDividend
        model.stock = this.stock
        // primaryMarketFlag is copied as stored and is not recomputed from the margin flags that
        // follow. Because of this, the order in which the flags are assigned has no effect.
        model.primaryMarketFlag = this.primaryMarketFlag
        model.systemMarginFlag = this.systemMarginFlag
        model.generalMarginIndefiniteFlag = this.generalMarginIndefiniteFlag
        model.generalMarginShortFlag = this.generalMarginShortFlag
        model.generalMarginDayFlag = this.generalMarginDayFlag
        model.premiumFlag = this.premiumFlag
        model.stockBenefit = this.stockBenefit
        model.premiumShortPrice = this.premiumShortPrice
        model.premiumDayPrice = this.premiumDayPrice
    }
}
