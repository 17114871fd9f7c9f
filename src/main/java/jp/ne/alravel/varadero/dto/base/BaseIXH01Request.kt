/*
 * Carries the three opinion fields of the IXH01 gateway request, loads them from JSON and sends
 * them as an ordered list of name/value pairs.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIXH01Request: Dto<BaseIXH01Request>, GwRequest {
  companion object {
    const val API_ID = "IXH01"
  }
  /**
   * Each instance reports IXH01 as its request id through the companion constant.
   */
  override val gwRequestId: String = API_ID

  /**アプリID*/
  open var appID: String? = null

  /**意見件名*/
  open var opinionSubject: String? = null

  /**意見内容*/
  open var opinionContent: String? = null

  override fun copyTo(model: BaseIXH01Request) {
      model.appID = this.appID
      model.opinionSubject = this.opinionSubject
      model.opinionContent = this.opinionContent
  }

  override fun fillRequestFromJsonObject(json: JSONObject) {
    // optString returns an empty string for a missing key, so after this method no field is null.
    this.appID = json.optString ("appID")
    this.opinionSubject = json.optString ("opinionSubject")
    this.opinionContent = json.optString ("opinionContent")
  }

  /** 生値 → HTSエスケープ */
  override fun toGwRequestBody(): List<Pair<String, String>> {
      val b = mutableListOf< Pair<String, String >>()
      // A null value falls back to "", so every key is sent, always in the order appID,
      // opinionSubject, opinionContent.
      val v_appID: String = this.appID?.htsValue() ?: ""
      b.add(  Pair("appID", v_appID ) )

      val v_opinionSubject: String = this.opinionSubject?.htsValue() ?: ""
      b.add(  Pair("opinionSubject", v_opinionSubject ) )

      val v_opinionContent: String = this.opinionContent?.htsValue() ?: ""
      b.add(  Pair("opinionContent", v_opinionContent ) )
    return b
  }
}
