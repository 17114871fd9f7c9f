/*
 * Builds the gateway request body for the IQH39 operation from a set of nullable filter and sort
 * properties. Callers set the public properties, toGwRequestBody turns them into an ordered list
 * of key/value pairs, and gwRequestId names the operation from API_ID. copyTo moves every property
 * onto another instance of the same base type.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

/**
 * Abstract, so only a subclass can be instantiated; the Dto type argument is the base class
 * itself, which lets copyTo target any subclass of it.
 */
abstract class BaseIQH39Request : Dto<BaseIQH39Request>, GwRequest {
    /**
     * number and startIndex are the only Int properties and the only ones encoded with
     * intToString; every other property goes through htsValue.
     */
    var number: Int? = null
    var startIndex: Int? = null
    var cacheId: String? = null
    /**
     * Range filters come as From/To pairs; each bound is sent under its own key, and either bound
     * may be null on its own.
     */
    var minimumInvestmentFrom: BigDecimal? = null
    var minimumInvestmentTo: BigDecimal? = null
    var pbrFrom: BigDecimal? = null
    var pbrTo: BigDecimal? = null
    var forecastPerFrom: BigDecimal? = null
    var forecastPerTo: BigDecimal? = null
    var trrateUpCount: BigDecimal? = null
    var trrateDownCount: BigDecimal? = null
    var indexComponentNk225: String? = null
    var indexComponentTopix: String? = null
    var indexComponentJpx400: String? = null
    var marketCapitalization: BigDecimal? = null
    var forecastDividendYieldFrom: BigDecimal? = null
    var forecastDividendYieldTo: BigDecimal? = null
    var exchanges: String? = null
    var sectorIndices: String? = null
    var sortTrrate: String? = null
    var sortMinimumInvestment: String? = null
    var sortBaibtka: String? = null
    var sortBaibkin: String? = null
    var sortMarketCapitalization: String? = null
    var sortForecastPer: String? = null
    var sortPbr: String? = null
    var sortForecastDividendYield: String? = null

    companion object {
        const val API_ID: String = "IQH39"
    }

    override val gwRequestId: String = API_ID

    /**
     * Always returns 27 pairs in the same fixed order, whatever is set, because a null property
     * becomes an empty value instead of being left out. For example, with only pbrFrom set, the
     * list still has 27 entries and only the pbrFrom pair can carry a non-empty value. Keys are
     * literal strings, so adding a property needs a matching line here.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            add(Pair("number", number?.intToString() ?: ""))
            add(Pair("startIndex", startIndex?.intToString() ?: ""))
            add(Pair("cacheId", cacheId?.htsValue() ?: ""))
            add(Pair("minimumInvestmentFrom", minimumInvestmentFrom?.htsValue() ?: ""))
            add(Pair("minimumInvestmentTo", minimumInvestmentTo?.htsValue() ?: ""))
            add(Pair("pbrFrom", pbrFrom?.htsValue() ?: ""))
            add(Pair("pbrTo", pbrTo?.htsValue() ?: ""))
            add(Pair("forecastPerFrom", forecastPerFrom?.htsValue() ?: ""))
            add(Pair("forecastPerTo", forecastPerTo?.htsValue() ?: ""))
            add(Pair("trrateUpCount", trrateUpCount?.htsValue() ?: ""))
            add(Pair("trrateDownCount", trrateDownCount?.htsValue() ?: ""))
            add(Pair("indexComponentNk225", indexComponentNk225?.htsValue() ?: ""))
            add(Pair("indexComponentTopix", indexComponentTopix?.htsValue() ?: ""))
            add(Pair("indexComponentJpx400", indexComponentJpx400?.htsValue() ?: ""))
            add(Pair("marketCapitalization", marketCapitalization?.htsValue() ?: ""))
            add(Pair("forecastDividendYieldFrom", forecastDividendYieldFrom?.htsValue() ?: ""))
            add(Pair("forecastDividendYieldTo", forecastDividendYieldTo?.htsValue() ?: ""))
            add(Pair("exchanges", exchanges?.htsValue() ?: ""))
            add(Pair("sectorIndices", sectorIndices?.htsValue() ?: ""))
            add(Pair("sortTrrate", sortTrrate?.htsValue() ?: ""))
            add(Pair("sortMinimumInvestment", sortMinimumInvestment?.htsValue() ?: ""))
            add(Pair("sortBaibtka", sortBaibtka?.htsValue() ?: ""))
            add(Pair("sortBaibkin", sortBaibkin?.htsValue() ?: ""))
            add(Pair("sortMarketCapitalization", sortMarketCapitalization?.htsValue() ?: ""))
            add(Pair("sortForecastPer", sortForecastPer?.htsValue() ?: ""))
            add(Pair("sortPbr", sortPbr?.htsValue() ?: ""))
            add(Pair("sortForecastDividendYield", sortForecastDividendYield?.htsValue() ?: ""))
        }
    }

    /**
     * The as cast throws ClassCastException when o is not a BaseIQH39Request; otherwise this
     * delegates to the typed copyTo.
     */
    fun copyTo(o: Any) = copyTo(o as BaseIQH39Request)

    @Suppress("DuplicatedCode")
    override fun copyTo(model: BaseIQH39Request) {
        model.number = number
        model.startIndex = startIndex
        model.cacheId = cacheId
        model.minimumInvestmentFrom = minimumInvestmentFrom
        model.minimumInvestmentTo = minimumInvestmentTo
        model.pbrFrom = pbrFrom
        model.pbrTo = pbrTo
        model.forecastPerFrom = forecastPerFrom
        model.forecastPerTo = forecastPerTo
        model.trrateUpCount = trrateUpCount
        model.trrateDownCount = trrateDownCount
        model.indexComponentNk225 = indexComponentNk225
        model.indexComponentTopix = indexComponentTopix
        model.indexComponentJpx400 = indexComponentJpx400
        model.marketCapitalization = marketCapitalization
        model.forecastDividendYieldFrom = forecastDividendYieldFrom
        model.forecastDividendYieldTo = forecastDividendYieldTo
        model.exchanges = exchanges
        model.sectorIndices = sectorIndices
        model.sortTrrate = sortTrrate
        model.sortMinimumInvestment = sortMinimumInvestment
        model.sortBaibtka = sortBaibtka
        model.sortBaibkin = sortBaibkin
        model.sortMarketCapitalization = sortMarketCapitalization
        model.sortForecastPer = sortForecastPer
        model.sortPbr = sortPbr
        model.sortForecastDividendYield = sortForecastDividendYield
    }
}
