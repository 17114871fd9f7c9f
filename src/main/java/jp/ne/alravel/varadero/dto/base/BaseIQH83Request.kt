/*
 * Holds the search, sort, display, account and paging parameters of the IQH83 gateway request and
 * flattens them into ordered name/value pairs for the body. The request id comes from the
 * companion's API_ID, and copyTo moves all eight parameters onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

abstract class BaseIQH83Request : Dto<BaseIQH83Request>, GwRequest {
    // 検索条件
    var searchOption: String? = null

    // 並び順
    var sortTerm: String? = null

    // 昇順/降順
    var sortOrder: String? = null

    // 表示条件
    var dispKbn: String? = null

    // 銘柄検索
    var searchDscrCD: String? = null

    // 口座区分
    var spAccKbn: String? = null

    // ページング
    var pagingFrom: String? = null
    var pagingTo: String? = null

    override val gwRequestId: String = API_ID

    // Each value is passed through htsValue(), and the converted value is what gets sent
    override fun toGwRequestBody(): List<Pair<String, String>> {
       // Pairs come out in the order they are added below, one per field.
       val list = mutableListOf<Pair<String, String>>()
        // A null field becomes an empty string without calling htsValue, so all eight keys are
        // always present; for example sortOrder = null gives ("sortOrder", "").
        list.add("searchOption" to (searchOption?.let { it.htsValue() } ?: ""))
        list.add("sortTerm" to (sortTerm?.let { it.htsValue() } ?: ""))
        list.add("sortOrder" to (sortOrder?.let { it.htsValue() } ?: ""))
        list.add("dispKbn" to (dispKbn?.let { it.htsValue() } ?: ""))
        list.add("searchDscrCD" to (searchDscrCD?.let { it.htsValue() } ?: ""))
        list.add("spAccKbn" to (spAccKbn?.let { it.htsValue() } ?: ""))
        list.add("pagingFrom" to (pagingFrom?.let { it.htsValue() } ?: ""))
        list.add("pagingTo" to (pagingTo?.let { it.htsValue() } ?: ""))
        return list
    }

    // <editor-fold defaultstate="collapsed" desc="コンパニオンオブジェクト">
    companion object {

        const val API_ID = "IQH83"
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Dtoインターフェース">
    fun copyTo(model: Any) {
        // Casts without a check, so passing anything other than a BaseIQH83Request throws
        // ClassCastException.
        copyTo(model as BaseIQH83Request)
    }

    /**
     * Overwrites every parameter on the target, nulls included, so unset fields here clear the
     * target's values.
     */
    override fun copyTo(model: BaseIQH83Request) {
        model.searchOption = searchOption
        model.sortTerm = sortTerm
        model.sortOrder = sortOrder
        model.dispKbn = dispKbn
        model.searchDscrCD = searchDscrCD
        model.spAccKbn = spAccKbn
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GwRequestインターフェース">
    override fun fillRequestFromJsonObject(json: JSONObject) {
        // Adds nothing beyond the inherited behaviour.
        super.fillRequestFromJsonObject(json)
    }
    // </editor-fold>
}
