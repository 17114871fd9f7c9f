/*
 * Holds one execution detail of an order as nullable properties. These are the execution time,
 * quantity and price, the order and market prices, the trade amount, commissions, the settlement
 * total and a dark pool code.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

@Suppress("PropertyName")
abstract class BaseIQH78ElementExecutionInfo: Dto<BaseIQH78ElementExecutionInfo> {
	/** 約定日時_約定日時 */
	var tradeDT: Date? = null
	/** 約定数量_約定数量 */
	var execNominal: BigDecimal? = null
	/** 約定単価_約定単価 */
	var execPrc: BigDecimal? = null
	/** ダークプール区分 */
	var darkPoolKbn: String? = null
	/** 注文単価_注文単価 */
	var execOrderPrc: BigDecimal? = null
	/** 市場単価 */
	var execMarketPrc: BigDecimal? = null
	/** 取引額_取引額 */
	var correctPrcAmt: BigDecimal? = null
	/** 手数料・諸経費系累計額_手数料等 */
	var correctCommission: BigDecimal? = null
	/** 受渡合計_受渡合計 */
	var realCorrectPrcAmt: BigDecimal? = null

	/**
	 * Casts the argument and delegates to the typed copy, so a null or an object of another type
	 * makes the cast throw.
	 */
	open fun copyTo(o: Any?) {
		copyTo(o as BaseIQH78ElementExecutionInfo)
	}

	/**
	 * Overwrites all nine properties of model, nulls included; the Date is shared, not cloned.
	 */
	override fun copyTo(model: BaseIQH78ElementExecutionInfo) {
		model.tradeDT = tradeDT
		model.execNominal = execNominal
		model.execPrc = execPrc
		model.darkPoolKbn = darkPoolKbn
		model.execOrderPrc = execOrderPrc
		model.execMarketPrc = execMarketPrc
		model.correctPrcAmt = correctPrcAmt
		model.correctCommission = correctCommission
		model.realCorrectPrcAmt = realCorrectPrcAmt
	}
}
