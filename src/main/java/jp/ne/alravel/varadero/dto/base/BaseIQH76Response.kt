/*
 * Parses the positional string body of an IQH76 gateway response into an ableFlg value, a
 * next-page key and a list of ranking rows. fillGwResponse reads one iterator over the body in a
 * fixed order, so the reads must follow the order in which the values arrive. copyTo then passes
 * the parsed results to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValue
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

abstract class BaseIQH76Response : Dto<BaseIQH76Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    var ableFlg: String? = null

    var nextKey: String? = null

    var list: List<RankingData>? = null

    //region fill

    override fun fillGwResponse(body: List<String>) {

        // The header and every row are read from this one iterator, so adding, dropping or
        // reordering a read shifts every later field.
        val iterator = body.iterator()
        ableFlg = StringParsers.nonEmptyOrNull(iterator.nextValue())
        nextKey = StringParsers.nonEmptyOrNull(iterator.nextValue())

        // The third value is the row count. If it does not parse as an integer, the list becomes
        // empty rather than null, and a count of zero or less also gives an empty list. For
        // example, a count of "2" followed by 24 values gives two rows of 12 values each.
        list = iterator.nextValue().toIntOrNull()?.let { count ->
            val rankingList = ArrayList<RankingData>()
            var index = 0
            // stops early when the body holds fewer records than announced
            while (index < count && iterator.hasNext()) {
                val data = RankingData()
                // Each row has 12 reads. Unlike IQH75, it has no sell or buy quote, and the price
                // time comes right after the stock name.
                data.searchMarketType = SearchMarketType.fromHtsValue(iterator.nextValue())
                data.stockCode = StringParsers.nonEmptyOrNull(iterator.nextValue())
                data.lastPrice = StringParsers.parseNumber(iterator.nextValue())
                data.change = StringParsers.parseNumber(iterator.nextValue())
                data.changeRatio = StringParsers.parseNumber(iterator.nextValue())
                data.stockName = StringParsers.nonEmptyOrNull(iterator.nextValue())
                data.lastPriceTime = StringParsers.parseTime(iterator.nextValue())
                data.stockSystem = StringParsers.parseFlag(iterator.nextValue())
                data.stockindefinite = StringParsers.parseFlag(iterator.nextValue())
                data.stockShrt = StringParsers.parseFlag(iterator.nextValue())
                data.stockDay = StringParsers.parseFlag(iterator.nextValue())
                data.stockPremium = StringParsers.parseFlag(iterator.nextValue())
                rankingList.add(data)
                index++
            }
            rankingList
        } ?: emptyList()
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    //endregion fill

    override fun copyTo(model: BaseIQH76Response) {
        // toList gives the target its own list instance, but both objects still share the same
        // RankingData elements.
        model.ableFlg = ableFlg
        model.nextKey = nextKey
        model.list = list?.toList()
    }

    override fun toJsonObject(): JSONObject = super.toJsonObject()

}
