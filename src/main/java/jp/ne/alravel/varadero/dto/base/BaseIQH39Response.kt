/*
 * Parses the positional string body of an IQH39 gateway response into a total count, cacheId, time
 * and a list of IQH39Element records. fillGwResponse consumes the body strictly in order through
 * one iterator, so the sequence of reads defines the expected layout. copyTo hands the parsed
 * values to another instance of the same base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH39Element
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH39Response : Dto<BaseIQH39Response>, GwResponse {
    override var commonData = GwResponse.CommonData.EMPTY
    var resultTotalCount: Int? = 0
    var cacheId: String? = null
    var time: String? = null
    var list: List<IQH39Element>? = null

    /**
     * Reads the fields in this order: total count, cacheId, time, element count, then 19 values
     * per element. For example, a body of "5", "c1", "t", "2" followed by 38 values yields two
     * elements.
     */
    override fun fillGwResponse(body: List<String>) {
        body.iterator().run {
            with(StringParsers) {
                resultTotalCount = nextValueOrEmpty().parseInt()
                cacheId = nextValueOrEmpty().nonEmptyOrNull()
                time = nextValueOrEmpty().nonEmptyOrNull()
                // The element count is followed by the fields of each element; reading stops early if the body runs out
                list = nextValueOrEmpty().toIntOrNull()?.let { n ->
                    val elements = ArrayList<IQH39Element>()
                    var index = 0
                    // hasNext is checked only before each element. A body that ends mid-element
                    // still adds that element, with its remaining fields read from
                    // nextValueOrEmpty. A count of zero or below leaves the list empty. A count
                    // that is not an integer makes toIntOrNull return null, so the list falls back
                    // to emptyList.
                    while (index < n && hasNext()) {
                        val element = IQH39Element()
                        element.thjcd = SearchMarketType.fromHtsValue(nextValueOrEmpty())
                        element.fcod = nextValueOrEmpty().nonEmptyOrNull()
                        element.gzane = nextValueOrEmpty().parseBigDecimal()
                        element.gzatime = nextValueOrEmpty().nonEmptyOrNull()
                        element.trhaba = nextValueOrEmpty().parseBigDecimal()
                        element.trrate = nextValueOrEmpty().parseBigDecimal()
                        element.baibtka = nextValueOrEmpty().parseBigDecimal()
                        element.baibkin = nextValueOrEmpty().parseBigDecimal()
                        element.marketCapitalization = nextValueOrEmpty().parseBigDecimal()
                        element.minimumInvestment = nextValueOrEmpty().parseBigDecimal()
                        element.forecastPer = nextValueOrEmpty().parseBigDecimal()
                        element.pbr = nextValueOrEmpty().parseBigDecimal()
                        element.forecastDividendYield = nextValueOrEmpty().parseBigDecimal()
                        element.mainthjcd = nextValueOrEmpty().nonEmptyOrNull()
                        element.margintrdflag = nextValueOrEmpty().parseInt()
                        element.margintrd_unlimitedflag = nextValueOrEmpty().parseInt()
                        element.margintrd_shortflag = nextValueOrEmpty().parseInt()
                        element.margintrd_dayflag = nextValueOrEmpty().parseInt()
                        element.premiumflag = nextValueOrEmpty().parseInt()
                        elements.add(element)
                        index++
                    }
                    elements
                } ?: emptyList()
            }
        }
    }

    /**
     * The as cast throws ClassCastException for other types. The typed copyTo gives the target a
     * new list via toList, but the IQH39Element objects inside it are shared with this instance,
     * so changing one element affects both. commonData is not copied.
     */
    @Suppress("DuplicatedCode")
    fun copyTo(o: Any) = this.copyTo(o as BaseIQH39Response)

    override fun copyTo(model: BaseIQH39Response) {
        model.resultTotalCount = resultTotalCount
        model.cacheId = cacheId
        model.time = time
        model.list = list?.toList()
    }
}
