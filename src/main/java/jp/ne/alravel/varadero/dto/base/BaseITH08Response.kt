/*
 * Holds the eight customer fields of a gateway response, fills them from a list of body strings
 * and turns them back into a JSON object. fillGwResponse, copyTo and toJsonObject all walk the
 * fields in the same order, so adding or reordering a field means changing all three. None of
 * these methods sets commonData, so it stays EMPTY until other code assigns it.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

abstract class BaseITH08Response: Dto<BaseITH08Response>, GwResponse {

  /**Portalコード*/
  open var portalCode: String? = null

  /**店番*/
  open var shopCode: String? = null

  /**管理番号*/
  open var ctrlNo: String? = null

  /**顧客名　*/
  open var custName: String? = null

  /**顧客生年月日　*/
  open var custBirthday: String? = null

  /**部店コード*/
  open var butenCode: String? = null

  /**顧客コード*/
  open var custCode: String? = null
  open var loginId: String? = null

  /**
   * Starts as the shared EMPTY value. Neither copyTo nor fillGwResponse touches it, so after a
   * copy the target keeps its own commonData.
   */
  override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

  override fun copyTo(model: BaseITH08Response) {
      model.portalCode = this.portalCode
      model.shopCode = this.shopCode
      model.ctrlNo = this.ctrlNo
      model.custName = this.custName
      model.custBirthday = this.custBirthday
      model.butenCode = this.butenCode
      model.custCode = this.custCode
      model.loginId = this.loginId
  }

  override fun fillGwResponse(body: List<String>) {
      // All eight reads share one iterator, so the first body string becomes portalCode, the
      // second shopCode, and so on up to loginId as the eighth.
      val iterator = body.iterator()

      // body の値は項目順に並んでいる
      with(StringParsers) {
      val v_portalCode: String = iterator.nextValueOrEmpty();
      // The label sends the assignment to this response and not to the StringParsers receiver that
      // with puts in scope.
      this@BaseITH08Response.portalCode = v_portalCode.nonEmptyOrNull();

      val v_shopCode: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.shopCode = v_shopCode.nonEmptyOrNull();

      val v_ctrlNo: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.ctrlNo = v_ctrlNo.nonEmptyOrNull();

      val v_custName: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.custName = v_custName.nonEmptyOrNull();

      val v_custBirthday: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.custBirthday = v_custBirthday.nonEmptyOrNull();

      val v_butenCode: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.butenCode = v_butenCode.nonEmptyOrNull();

      val v_custCode: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.custCode = v_custCode.nonEmptyOrNull();

      val v_loginId: String = iterator.nextValueOrEmpty();
      this@BaseITH08Response.loginId = v_loginId.nonEmptyOrNull();
      }
  }

  /** 生値 → HTSエスケープ */
  override fun toJsonObject(): JSONObject {
      val d = JSONObject()
      // A null field gives a null value, and JSONObject.put with null removes the key, so unset
      // fields are left out of the result instead of being written as null.
      val v_portalCode = this.portalCode?.htsValue()
      d.put("portalCode", v_portalCode)

      val v_shopCode = this.shopCode?.htsValue()
      d.put("shopCode", v_shopCode)

      val v_ctrlNo = this.ctrlNo?.htsValue()
      d.put("ctrlNo", v_ctrlNo)

      val v_custName = this.custName?.htsValue()
      d.put("custName", v_custName)

      val v_custBirthday = this.custBirthday?.htsValue()
      d.put("custBirthday", v_custBirthday)

      val v_butenCode = this.butenCode?.htsValue()
      d.put("butenCode", v_butenCode)

      val v_custCode = this.custCode?.htsValue()
      d.put("custCode", v_custCode)

      val v_loginId = this.loginId?.htsValue()
      d.put("loginId", v_loginId)
      return d
  }
}
