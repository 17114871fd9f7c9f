/*
 * Carries the nine inquiry fields of the IXH09 gateway request. It loads them from a JSON object,
 * copies them to another instance and sends them as an ordered list of name/value pairs. All three
 * methods walk the fields in the same order, so a new field must be added to each of them.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIXH09Request: Dto<BaseIXH09Request>, GwRequest {
  companion object {
    const val API_ID = "IXH09"
  }
  /**
   * Fixed to IXH09 through the companion constant.
   */
  override val gwRequestId: String = API_ID

  /**問合せカテゴリーID区分*/
  open var questionCategoryIdKbn: String? = null

  /**問合せ内容*/
  open var question: String? = null

  /**画面*/
  open var screen: String? = null

  /**OS種類*/
  open var osType: String? = null

  /**ブラウザ種類*/
  open var browserType: String? = null

  /**アクセス回線種類*/
  open var accessLineType: String? = null

  /**場所*/
  open var place: String? = null

  /**場所詳細*/
  open var placeDetail: String? = null

  /**頻度*/
  open var frequency: String? = null

  /**
   * Copies only the nine fields. gwRequestId is fixed for each instance and is not transferred.
   */
  override fun copyTo(model: BaseIXH09Request) {
      model.questionCategoryIdKbn = this.questionCategoryIdKbn
      model.question = this.question
      model.screen = this.screen
      model.osType = this.osType
      model.browserType = this.browserType
      model.accessLineType = this.accessLineType
      model.place = this.place
      model.placeDetail = this.placeDetail
      model.frequency = this.frequency
  }

  override fun fillRequestFromJsonObject(json: JSONObject) {
    // optString turns a missing key into an empty string, so a JSON object without, for example,
    // placeDetail leaves that field as "" and not null.
    this.questionCategoryIdKbn = json.optString ("questionCategoryIdKbn")
    this.question = json.optString ("question")
    this.screen = json.optString ("screen")
    this.osType = json.optString ("osType")
    this.browserType = json.optString ("browserType")
    this.accessLineType = json.optString ("accessLineType")
    this.place = json.optString ("place")
    this.placeDetail = json.optString ("placeDetail")
    this.frequency = json.optString ("frequency")
  }

  /** 生値 → HTSエスケープ */
  override fun toGwRequestBody(): List<Pair<String, String>> {
      // The list keeps insertion order, so the gateway receives questionCategoryIdKbn first and
      // frequency ninth.
      val b = mutableListOf< Pair<String, String >>()
      // htsValue escapes a value only when it is present. A null becomes "", so all nine keys are
      // always in the body.
      val v_questionCategoryIdKbn: String = this.questionCategoryIdKbn?.htsValue() ?: ""
      b.add(  Pair("questionCategoryIdKbn", v_questionCategoryIdKbn ) )

      val v_question: String = this.question?.htsValue() ?: ""
      b.add(  Pair("question", v_question ) )

      val v_screen: String = this.screen?.htsValue() ?: ""
      b.add(  Pair("screen", v_screen ) )

      val v_osType: String = this.osType?.htsValue() ?: ""
      b.add(  Pair("osType", v_osType ) )

      val v_browserType: String = this.browserType?.htsValue() ?: ""
      b.add(  Pair("browserType", v_browserType ) )

      val v_accessLineType: String = this.accessLineType?.htsValue() ?: ""
      b.add(  Pair("accessLineType", v_accessLineType ) )

      val v_place: String = this.place?.htsValue() ?: ""
      b.add(  Pair("place", v_place ) )

      val v_placeDetail: String = this.placeDetail?.htsValue() ?: ""
      b.add(  Pair("placeDetail", v_placeDetail ) )

      val v_frequency: String = this.frequency?.htsValue() ?: ""
      b.add(  Pair("frequency", v_frequency ) )
    return b
  }
}
