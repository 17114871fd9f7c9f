/*
 * Abstract response for the IQH34 gateway call that turns a flat sequence of string values into a
 * list of IQH34Element entries and can write that list out as JSON. fillGwResponse reads the body
 * in order, a count and then three bank fields per element, and toJsonObject writes each element's
 * three fields under "list". copyTo gives the target a new list, but the elements in it are the
 * same objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH34Element
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseIQH34Response : Dto<BaseIQH34Response>, GwResponse {
    var list: List<IQH34Element>? = null
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun copyTo(model: BaseIQH34Response) {
        model.list = this.list?.toList()
    }

    /**
     * A missing or non-numeric count makes list an empty list rather than null, and a zero or
     * negative count gives an empty range, so no values after the count are read.
     */
    override fun fillGwResponse(body: List<String>) {
        body.iterator().let {
            // The first value is the element count, followed by three values per element
            this.list = (
                it.nextValueOrEmpty().toIntOrNull()
            )?.let { count ->
                (0 until count).mapNotNull { _ ->
                    if (!it.hasNext())
                        // If the values run out before the count is reached, the remaining slots
                        // are skipped instead of filled, so a count of 3 with values for only two
                        // elements gives two entries.
                        return@mapNotNull null
                    IQH34Element().apply {
                        with(StringParsers) {
                            // Values are taken in the fixed order bjpBankNo, bankNo, bankNm, one
                            // each, so each element uses exactly three consecutive body values.
                            this@apply.bjpBankNo = it.nextValueOrEmpty().nonEmptyOrNull()
                            this@apply.bankNo = it.nextValueOrEmpty().nonEmptyOrNull()
                            this@apply.bankNm = it.nextValueOrEmpty().nonEmptyOrNull()
                        }
                    }
                }
            } ?: listOf()
        }
    }

    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        return JSONObject().also {
             // work keeps the element because the inner also rebinds it to the JSONObject being
             // built.
             it.put("list", JSONArray(this.list?.map {  val work = it ; run {
                 JSONObject().also {
                     // A null field is passed to put as null, and JSONObject.put removes the key
                     // in that case, so unset fields leave no key in the output.
                     it.put("bjpBankNo", work.bjpBankNo?.let { value -> value.htsValue() })
                     it.put("bankNo", work.bankNo?.let { value -> value.htsValue() })
                     it.put("bankNm", work.bankNm?.let { value -> value.htsValue() })
                 }
             }}))
        }
    }
}
