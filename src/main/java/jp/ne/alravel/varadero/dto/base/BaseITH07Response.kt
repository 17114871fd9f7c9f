/*
 * Decodes an ITH07 gateway response of eight text fields, read in a fixed order from the body, and
 * can write them back out as a JSON object. fillGwResponse fills the fields and toJsonObject
 * serialises them with htsValue applied. copyTo moves the fields to another instance without
 * touching commonData.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONException
import org.json.JSONObject

/**
 * ITH07 応答の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH07Response(
) : Dto<BaseITH07Response>, GwResponse {

    /**
     * Neither fillGwResponse nor copyTo sets this, so it stays EMPTY until other code assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** portalCode */
    var portalCode: String? = null

    /** shopCode */
    var shopCode: String? = null

    /** bankCode */
    var bankCode: String? = null

    /** kessaiFlag */
    var kessaiFlag: String? = null

    /** ctrlNo */
    var ctrlNo: String? = null

    /** tranAmount */
    var tranAmount: String? = null

    /** custName */
    var custName: String? = null

    /** bankNo */
    var bankNo: String? = null

    override fun copyTo(model: BaseITH07Response) {
        model.portalCode = this.portalCode
        model.shopCode = this.shopCode
        model.bankCode = this.bankCode
        model.kessaiFlag = this.kessaiFlag
        model.ctrlNo = this.ctrlNo
        model.tranAmount = this.tranAmount
        model.custName = this.custName
        model.bankNo = this.bankNo
    }


    /**
     * Each read takes the next body value in turn, so the gateway's field order, portalCode
     * through bankNo, must match the order of these lines; a missing or shifted field misplaces
     * every later one.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        // portalCode
        portalCode = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // shopCode
        shopCode = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // bankCode
        bankCode = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // kessaiFlag
        kessaiFlag = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // ctrlNo
        ctrlNo = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // tranAmount
        tranAmount = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // custName
        custName = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // bankNo
        bankNo = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
    }

    /**
     * With org.json, put with a null value removes the key, so null fields are left out of the
     * result rather than written as JSON null. The annotation exposes to Java callers the
     * JSONException that put is declared to throw.
     */
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
           put("portalCode", portalCode?.htsValue())
           put("shopCode", shopCode?.htsValue())
           put("bankCode", bankCode?.htsValue())
           put("kessaiFlag", kessaiFlag?.htsValue())
           put("ctrlNo", ctrlNo?.htsValue())
           put("tranAmount", tranAmount?.htsValue())
           put("custName", custName?.htsValue())
           put("bankNo", bankNo?.htsValue())
        }
    }

}
