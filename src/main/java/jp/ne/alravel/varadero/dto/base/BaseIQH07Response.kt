/*
 * Parses the IQH07 gateway body into a list of FxPrice records. The first element gives a count,
 * and each record is then read as a fixed run of elements from one shared iterator. copyTo gives
 * another instance a new list that holds the same FxPrice objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.skip
import jp.ne.alravel.varadero.models.FxPrice
import org.json.JSONObject

abstract class BaseIQH07Response : Dto<BaseIQH07Response>, GwResponse {
    open var list: List<FxPrice>? = null
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    fun copyTo(model: Any) = copyTo(model as BaseIQH07Response)
    override fun copyTo(model: BaseIQH07Response) {
        // toList() makes a separate list, so adding to or removing from one list leaves the other
        // unchanged, but both lists point at the same FxPrice objects.
        model.list = list?.toList() //toList()でコピー
    }

    override fun toJsonObject(): JSONObject {
        return super.toJsonObject().apply {

        }
    }

    override fun fillGwResponse(body: List<String>) {
        with(body.iterator()) {
            // If the count is not an integer, such as "" or "abc", list is set to an empty list
            // rather than null.
            list = nextValueOrEmpty().toIntOrNull()?.let { size ->
                val prices = mutableListOf<FxPrice>()
                var i = 0
                // The loop stops at the stated count or when the body runs out, whichever comes
                // first. Each record takes ten elements: six read, two skipped, two read. For
                // example, a count of 3 followed by only ten elements yields one price.
                while (size > i && hasNext()) {
                    prices.add(FxPrice().apply {
                        with(StringParsers) {
                            code = nextValueOrEmpty().nonEmptyOrNull()
                            lastDateString = nextValueOrEmpty().nonEmptyOrNull()
                            lastTimeString = nextValueOrEmpty().nonEmptyOrNull()
                            bid = nextValueOrEmpty().parseDecimal()
                            ask = nextValueOrEmpty().parseDecimal()
                            change = nextValueOrEmpty().parseDecimal()
                            // two fields that are not read
                            skip()
                            skip()
                            high = nextValueOrEmpty().parseDecimal()
                            low = nextValueOrEmpty().parseDecimal()
                        }
                    })
                    i++
                }
                prices
            } ?: emptyList()
        }
    }
}
