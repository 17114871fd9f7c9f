/*
 * Abstract holder for one IQH39 entry with nineteen nullable fields: ten BigDecimal values, five
 * Int flags, three strings and a SearchMarketType. Its only behavior is copyTo, which copies every
 * field onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.SearchMarketType

abstract class BaseIQH39Element : Dto<BaseIQH39Element> {
    var thjcd: SearchMarketType? = null
    var fcod: String? = null
    var gzane: BigDecimal? = null
    var gzatime: String? = null
    var trhaba: BigDecimal? = null
    var trrate: BigDecimal? = null
    var baibtka: BigDecimal? = null
    var baibkin: BigDecimal? = null
    var marketCapitalization: BigDecimal? = null
    var minimumInvestment: BigDecimal? = null
    var forecastPer: BigDecimal? = null
    var pbr: BigDecimal? = null
    var forecastDividendYield: BigDecimal? = null
    var mainthjcd: String? = null
    /**
     * The flag fields are plain nullable Ints, and nothing in this class limits their range.
     */
    var margintrdflag: Int? = null
    var margintrd_unlimitedflag: Int? = null
    var margintrd_shortflag: Int? = null
    var margintrd_dayflag: Int? = null
    var premiumflag: Int? = null

    /**
     * Assigns each field directly with no null checks, so a null here overwrites the target's
     * value. Both objects then share the same BigDecimal, String and enum instances. A field added
     * to the class is not copied until it is also added here.
     */
    override fun copyTo(model: BaseIQH39Element) {
        model.thjcd = this.thjcd
        model.fcod = this.fcod
        model.gzane = this.gzane
        model.gzatime = this.gzatime
        model.trhaba = this.trhaba
        model.trrate = this.trrate
        model.baibtka = this.baibtka
        model.baibkin = this.baibkin
        model.marketCapitalization = this.marketCapitalization
        model.minimumInvestment = this.minimumInvestment
        model.forecastPer = this.forecastPer
        model.pbr = this.pbr
        model.forecastDividendYield = this.forecastDividendYield
        model.mainthjcd = this.mainthjcd
        model.margintrdflag = this.margintrdflag
        model.margintrd_unlimitedflag = this.margintrd_unlimitedflag
        model.margintrd_shortflag = this.margintrd_shortflag
        model.margintrd_dayflag = this.margintrd_dayflag
        model.premiumflag = this.premiumflag
    }
}
