/*
 * Holds the seven string fields of one transfer payment record, which BaseIQH54Response fills by
 * position and writes to JSON.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIQH54TransPayInfo : Dto<BaseIQH54TransPayInfo> {
	open var inCashOrderDtTm: String? = null
	open var resultInfoRcvDtTm: String? = null
	open var bankAccDt: String? = null
	open var addUpDt: String? = null
	open var bankCd: String? = null
	open var bankNm: String? = null
	open var inCashAmt: String? = null

	/**
	 * Copies every field, nulls included, over the target's values; Strings are immutable, so
	 * sharing them is harmless.
	 */
	override fun copyTo(model: BaseIQH54TransPayInfo): Unit {
		model.inCashOrderDtTm = this.inCashOrderDtTm
		model.resultInfoRcvDtTm = this.resultInfoRcvDtTm
		model.bankAccDt = this.bankAccDt
		model.addUpDt = this.addUpDt
		model.bankCd = this.bankCd
		model.bankNm = this.bankNm
		model.inCashAmt = this.inCashAmt
	}

}
