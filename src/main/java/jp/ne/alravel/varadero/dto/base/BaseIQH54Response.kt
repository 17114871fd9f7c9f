/*
 * Holds the three record lists of an IQH54 gateway response, fills them from a flat list of string
 * tokens, writes them out as JSON and copies them to another instance. fillGwResponse walks one
 * iterator through the body in a fixed order. It reads a count and then that many fixed-width
 * value records, then a count and change-in status records, then a count and transfer payment
 * records. toJsonObject and copyTo only read the three list properties, so they reflect whatever
 * fillGwResponse or a caller last assigned.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH54ChangeInSts
import jp.ne.alravel.varadero.dto.IQH54TransPayInfo
import jp.ne.alravel.varadero.dto.IQH54Value
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses inherit the parsing, JSON output and copying; the three lists stay null until
 * fillGwResponse, copyTo or a caller assigns them.
 */
abstract class BaseIQH54Response : Dto<BaseIQH54Response>, GwResponse {
	open var valueList: List<IQH54Value>? = null
	open var changeInStsList: List<IQH54ChangeInSts>? = null
	open var transPayInfoList: List<IQH54TransPayInfo>? = null

	override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

	/**
	 * Reads the body strictly by position, so each section's count and every field assignment must
	 * follow the gateway's token order; moving one assignment shifts every later field. Example:
	 * tokens "2", 36 value fields, "0", "1", 7 fields give two value records, an empty change-in
	 * list and one transfer record.
	 */
	override fun fillGwResponse(body: List<String>) {
		var iter = body.iterator()
		// A count that is not an integer yields an empty list, yet its token is still consumed, so
		// the next section reads its count from the following token.
		var listSize = iter.nextValueOrEmpty().toIntOrNull()
		this.valueList = listSize?.let {
			val list = mutableListOf<IQH54Value>()
			// A zero or negative count gives an empty range, so no tokens are read for this
			// section.
			for(loop in 0 until it) {
				// The end-of-body check runs only before each record, so a short body stops adding
				// records instead of running to the full count.
				if (!iter.hasNext()) {
					break
				}
				list += IQH54Value().also {
					// Each of the 18 fields takes the next token through nonEmptyOrNull from
					// StringParsers, in the order the gateway sends them.
					with(StringParsers) {
						it.orderNo = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.receiptDtTm = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.valueDt = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.orderAmount = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.amount = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.commission = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.consumptionTax = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.bankCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.bankName = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.branchCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.branchName = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.branchAddCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.branchCloseKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.orderStsKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.diminutionKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.cancelKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.departCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.accountCd = iter.nextValueOrEmpty().nonEmptyOrNull()
					}
				}
			}

			list
		} ?: emptyList<IQH54Value>()

		// The same iterator continues, so this count is the token right after the last value
		// record read.
		listSize = iter.nextValueOrEmpty().toIntOrNull()
		this.changeInStsList = listSize?.let {
			val list = mutableListOf<IQH54ChangeInSts>()
			for(loop in 0 until it) {
				if (!iter.hasNext()) {
					break
				}
				// Each change-in record consumes 13 tokens in this order.
				list += IQH54ChangeInSts().also {
					with(StringParsers) {
						it.changeInCashBankCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashBankName = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashBranchCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashBranchName = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashAccKbn = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashAccNo = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.inCashAmt = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeCommission = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.consumptionTax = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.tmpInCashAcDt = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.inCashReqDtTm = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.resultRecDtTm = iter.nextValueOrEmpty().nonEmptyOrNull()
						it.changeInCashSts = iter.nextValueOrEmpty().nonEmptyOrNull()
					}
				}
			}

			list
		} ?: emptyList<IQH54ChangeInSts>()

		listSize = iter.nextValueOrEmpty().toIntOrNull()
		this.transPayInfoList = listSize?.let {
			val list = mutableListOf<IQH54TransPayInfo>()
			for(loop in 0 until it) {
				if (!iter.hasNext()) {
					break
				}
				// Each transfer payment record consumes 7 tokens in this order.
				list += IQH54TransPayInfo().also { dto ->
					with(StringParsers) {
						dto.inCashOrderDtTm = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.resultInfoRcvDtTm = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.bankAccDt = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.addUpDt = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.bankCd = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.bankNm = iter.nextValueOrEmpty().nonEmptyOrNull()
						dto.inCashAmt = iter.nextValueOrEmpty().nonEmptyOrNull()
					}
				}
			}

			list
		} ?: emptyList<IQH54TransPayInfo>()
	}

	@Throws(JSONException::class)
	override fun toJsonObject(): JSONObject {
		return JSONObject().also {
			it.put("valueList", JSONArray(valueList?.map { it.let { value ->
				JSONObject().also { json ->
					json.put("orderNo", value.orderNo?.htsValue())
					json.put("receiptDtTm", value.receiptDtTm?.htsValue())
					json.put("valueDt", value.valueDt?.htsValue())
					json.put("orderAmount", value.orderAmount?.htsValue())
					json.put("amount", value.amount?.htsValue())
					json.put("commission", value.commission?.htsValue())
					json.put("consumptionTax", value.consumptionTax?.htsValue())
					json.put("bankCd", value.bankCd?.htsValue())
					json.put("bankName", value.bankName?.htsValue())
					json.put("branchCd", value.branchCd?.htsValue())
					json.put("branchName", value.branchName?.htsValue())
					json.put("branchAddCd", value.branchAddCd?.htsValue())
					json.put("branchCloseKbn", value.branchCloseKbn?.htsValue())
					json.put("orderStsKbn", value.orderStsKbn?.htsValue())
					json.put("diminutionKbn", value.diminutionKbn?.htsValue())
					json.put("cancelKbn", value.cancelKbn?.htsValue())
					json.put("departCd", value.departCd?.htsValue())
					json.put("accountCd", value.accountCd?.htsValue())
				}
			} }))
			it.put("changeInStsList", JSONArray(changeInStsList?.map { it.let { sts ->
				JSONObject().also { json ->
					json.put("changeInCashBankCd", sts.changeInCashBankCd?.htsValue())
					json.put("changeInCashBankName", sts.changeInCashBankName?.htsValue())
					json.put("changeInCashBranchCd", sts.changeInCashBranchCd?.htsValue())
					json.put("changeInCashBranchName", sts.changeInCashBranchName?.htsValue())
					json.put("changeInCashAccKbn", sts.changeInCashAccKbn?.htsValue())
					json.put("changeInCashAccNo", sts.changeInCashAccNo?.htsValue())
					json.put("inCashAmt", sts.inCashAmt?.htsValue())
					json.put("changeCommission", sts.changeCommission?.htsValue())
					json.put("consumptionTax", sts.consumptionTax?.htsValue())
					json.put("tmpInCashAcDt", sts.tmpInCashAcDt?.htsValue())
					json.put("inCashReqDtTm", sts.inCashReqDtTm?.htsValue())
					json.put("resultRecDtTm", sts.resultRecDtTm?.htsValue())
					json.put("changeInCashSts", sts.changeInCashSts?.htsValue())
				}
			} }))
			it.put("transPayInfoList", JSONArray(transPayInfoList?.map { it.let { info ->
				JSONObject().also { json ->
					json.put("inCashOrderDtTm", info.inCashOrderDtTm?.htsValue())
					json.put("resultInfoRcvDtTm", info.resultInfoRcvDtTm?.htsValue())
					json.put("bankAccDt", info.bankAccDt?.htsValue())
					json.put("addUpDt", info.addUpDt?.htsValue())
					json.put("bankCd", info.bankCd?.htsValue())
					json.put("bankNm", info.bankNm?.htsValue())
					json.put("inCashAmt", info.inCashAmt?.htsValue())
				}
			} }))
		}
	}

	/**
	 * Gives the target new list objects holding the same element instances, so adding to or
	 * removing from one response's lists does not touch the other, but editing an element does;
	 * commonData is not copied.
	 */
	override fun copyTo(model: BaseIQH54Response): Unit {
		model.valueList = this.valueList?.toMutableList()
		model.changeInStsList = this.changeInStsList?.toMutableList()
		model.transPayInfoList = this.transPayInfoList?.toMutableList()
	}

}
