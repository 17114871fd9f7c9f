/*
 * Parses the positional body of the IQH50 gateway response into a total count, a cache ID, a time
 * and a list of IQH50Element rows. fillGwResponse consumes one iterator, so the fields must be
 * read in exactly the order the body lays them out. The count read after the three header values
 * decides how many twelve-value rows follow. The error and local-data hooks and the JSON export
 * defer to inherited behavior.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH50Element
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

@Suppress("SpellCheckingInspection", "unused", "unused_parameter")
abstract class BaseIQH50Response : Dto<BaseIQH50Response>, GwResponse {
    /**
     * Starts as CommonData.EMPTY, and none of the methods in this class assign it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    // 全体件数 [response]
    var resultTotalCount: Int? = null

    // キャッシュID [response]
    var cacheId: String? = null

    // 時間 [response]
    var time: String? = null

    var list: List<IQH50Element>? = null

    override fun copyTo(model : BaseIQH50Response) {
        model.resultTotalCount = resultTotalCount
        model.cacheId = cacheId
        model.time = time
        // toMutableList creates a new list, so the target does not share the source's list object,
        // but both lists refer to the same IQH50Element instances.
        model.list = list?.toMutableList()
    }

    override fun fillGwResponse(body: List<String>) {
        // Every read below advances this single iterator, so adding, removing or reordering a read
        // shifts every later value into the wrong field.
        val it = body.iterator()
        with(StringParsers) {
            resultTotalCount = it.nextValueOrEmpty().parseInt()
            cacheId = it.nextValueOrEmpty().nonEmptyOrNull()
            time = it.nextValueOrEmpty().nonEmptyOrNull()
            // The row count is parsed with toIntOrNull. If that value is empty or not an integer,
            // list becomes an empty list rather than null, and no rows are read.
            list = it.nextValueOrEmpty().toIntOrNull()?.run {
                val count = this
                mutableListOf<IQH50Element>().apply {
                    // hasNext is checked only before each row. A count larger than the rows
                    // present therefore ends the loop early: a count of 3 with values for exactly
                    // 2 rows yields 2 elements. A zero or negative count gives an empty range and
                    // an empty list.
                    for (index3 in 0 until count) {
                        if (!it.hasNext()) break
                        add(IQH50Element().apply {
                            thjcd = it.nextValueOrEmpty().nonEmptyOrNull()
                            fcod = it.nextValueOrEmpty().nonEmptyOrNull()
                            marketcd = it.nextValueOrEmpty().nonEmptyOrNull()
                            gzane = it.nextValueOrEmpty().parseDecimal()
                            trrate = it.nextValueOrEmpty().parseDecimal()
                            stocksystemFlg = it.nextValueOrEmpty().parseInt()
                            stockindefiniteFlg = it.nextValueOrEmpty().parseInt()
                            stockshortFlg = it.nextValueOrEmpty().parseInt()
                            stockdayFlg = it.nextValueOrEmpty().parseInt()
                            stockpremiumFlg = it.nextValueOrEmpty().parseInt()
                            preshort_price = it.nextValueOrEmpty().parseDecimal()
                            preday_price = it.nextValueOrEmpty().parseDecimal()
                        })
                    }
                }
            } ?: emptyList()
        }
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
        // ForEdit, super.fillGwResponseOnNoDataError() を呼んだ後に、エラー時のデフォルト値を設定してもOKです。
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
        // ForEdit, super.fillGwResponseWithLocalData() を呼んだ後、モックデータを用意してもOKです。
    }

    override fun toJsonObject(): JSONObject = super.toJsonObject()
}
