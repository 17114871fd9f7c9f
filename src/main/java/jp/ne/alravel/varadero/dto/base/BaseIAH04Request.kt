/*
 * Carries a list of ElectronicDocInfo items for the IAH04 request. The list is filled from a JSON
 * array, copied to another instance, and flattened into numbered key/value pairs for the body sent
 * under API_ID. A null list and an empty list differ only in the size entry of that body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.mapJsonObjects
import jp.ne.alravel.varadero.models.ElectronicDocInfo
import kotlin.Pair
import org.json.JSONObject

/**
 * IAH04　【電子書面交付】　リクエスト
 * 電子書面交付(IAH04)      リクエストBODY部
 */
abstract class BaseIAH04Request : Dto<BaseIAH04Request>, GwRequest {

    var grantDocList: List<ElectronicDocInfo>? = null

    companion object {
      const val API_ID = "IAH04"
    }

    override val gwRequestId: String =
        API_ID

    fun copyTo(model: Any) = copyTo(model as BaseIAH04Request)
    override fun copyTo(model: BaseIAH04Request) {
        // toList makes a new list, so adding to or removing from either list later does not affect
        // the other, but the ElectronicDocInfo items themselves are shared.
        model.grantDocList = this.grantDocList
                ?.toList()
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // If the grantDocList key is missing or not an array, optJSONArray gives null and the list
        // stays null; otherwise each object becomes an ElectronicDocInfo whose fields are empty
        // strings when their keys are absent.
        this.grantDocList = json.optJSONArray("grantDocList")?.mapJsonObjects {
              ElectronicDocInfo().apply {
                  this.documentKbn = it.optString("documentKbn")
                  this.version = it.optString("version")
              }
          }
    }

    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList<Pair<String, String>>().apply {
        // The size entry is an empty string for a null list and "0" for an empty one. With two
        // documents the body is grantDocListSize=2, documentKbn0, version0, documentKbn1,
        // version1, and any value that is null becomes an empty string.
        add("grantDocListSize" to this@BaseIAH04Request.grantDocList?.size?.toString().orEmpty())
        this@BaseIAH04Request.grantDocList.orEmpty().forEachIndexed { i, it ->
            add("documentKbn$i" to it.documentKbn.let {
                if (it != null) {
                    it.htsValue() ?: ""
                } else {
                    ""
                }
            })
            add("version$i" to it.version.let {
                if (it != null) {
                    it.htsValue() ?: ""
                } else {
                    ""
                }
            })
        }
    }
}
