/*
 * Holds one order's data as mutable nullable properties. These cover identifiers and names,
 * quantities and prices, and status codes. They also cover expiry and execution conditions,
 * trigger and corrected prices for conditional orders, payment-reserve settings and a list of
 * execution details. Both copyTo overloads end in the typed one, which writes every property onto
 * a target instance. All properties start as null, and copying a null sets the target's value to
 * null too.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType

/**
 * Being abstract, it is used only through subclasses. Dto is parameterized with this base type, so
 * the typed copyTo accepts any subclass as its target.
 */
@Suppress("PropertyName")
abstract class BaseIQH78Element: Dto<BaseIQH78Element> {
	/** 注文番号 */
	var orderNo: String? = null
	/** 銘柄コード */
	var dscrCD: String? = null
	/** 銘柄名 */
	var dscrName: String? = null
	/** 市場コード */
	var marketCD: InquiryOrderMarketType? = null
	/** 注文区分 */
	var orderKbn: String? = null
	/** 取引区分 */
	var tradeKbn: TradeType? = null
	/** 預り区分 */
	var spAccKbn: DepositAccType? = null
	/** 注文数量_注文数量 */
	var orderNominal: BigDecimal? = null
	/** 注文価格_注文価格 */
	var orderPrice: BigDecimal? = null
	/** 約定数量_約定数量 */
	var execNominal: BigDecimal? = null
	/** 状態種別_状態種別 */
	var orderSts: OrderStatusType? = null
	/** 訂正可能フラグ */
	var correctableFlg: String? = null
	/** 特定株主コード */
	var qualifiedInvestorKbn: String? = null
	/** 注文日時_申込日時 */
	var applyTM: Date? = null
	/** 有効期限_有効期限 */
	var validKigen: OrderExpDateType? = null
	/** 執行条件 */
	var execcond: OrderExecCondType? = null
	/** 約定有効期限区分_有効期限区分 */
	var validTermKbn: OrderExecutionExpDateType? = null
	/** 約定有効期限日_有効期限日 */
	var validDate: Date? = null
	/** 条件注文区分_条件注文区分 */
	var conditionKbn: OrderConditionType? = null
	/** 発注条件値_トリガー値段 */
	var triggerPrice: BigDecimal? = null
	/** 逆指値訂正価格_訂正価格 */
	var correctReservePrice: BigDecimal? = null
	/** 取消照会状態区分_条件注文状態 */
	var condOrderSts: String? = null
	/** 訂正金額累計額_金額計 */
	var sumRealCorrectPrcAmt: BigDecimal? = null
	/** トリガー値段形成ティック */
	var smallTick: String? = null
	/** 決済予約区分_決済予約区分 */
	var paymentReserveKbn: PaymentReserveType? = null
	/** 利幅_利幅 */
	var profitWidth: BigDecimal? = null
	/** 損幅_損幅 */
	var lossWidth: BigDecimal? = null
	/** 決済予約執行条件_決済予約執行条件 */
	var paymentReserveExecCondCD: PaymentReserveExecCondType? = null
	/** 決済予約有効期限区分_決済予約有効期限区分 */
	var paymentReserveValidTermKbn: PaymentReserveExpDateType? = null
	/** 決済予約有効期限日_決済予約有効期限日 */
	var paymentReserveValidDT: Date? = null
	/** 決済予約状態区分_決済予約状態区分 */
	var reserveOrderSts: OrderStatusType? = null
	/** 決済予約訂正可否区分_決済予約訂正可否区分 */
	var reserveCorrectableFlg: String? = null
	/** 決済予約区分_決済予約条件 */
	var paymentReserveFlg: String? = null
	/** 約定明細リスト */
	var execList: List<IQH78ElementExecutionInfo>? = null

	/**
	 * Untyped entry point that casts the argument and delegates. A null, or an object that is not
	 * a BaseIQH78Element, makes the cast throw before anything is copied. It is open, so
	 * subclasses can override it.
	 */
	open fun copyTo(o: Any?) {
		copyTo(o as BaseIQH78Element)
	}

	/**
	 * Overwrites each property of model with this instance's value, nulls included. Apart from
	 * execList, values are passed as references, so both objects end up holding the same Date
	 * instances.
	 */
	override fun copyTo(model: BaseIQH78Element) {
		model.orderNo = orderNo
		model.dscrCD = dscrCD
		model.dscrName = dscrName
		model.marketCD = marketCD
		model.orderKbn = orderKbn
		model.tradeKbn = tradeKbn
		model.spAccKbn = spAccKbn
		model.orderNominal = orderNominal
		model.orderPrice = orderPrice
		model.execNominal = execNominal
		model.orderSts = orderSts
		model.correctableFlg = correctableFlg
		model.qualifiedInvestorKbn = qualifiedInvestorKbn
		model.applyTM = applyTM
		model.validKigen = validKigen
		model.execcond = execcond
		model.validTermKbn = validTermKbn
		model.validDate = validDate
		model.conditionKbn = conditionKbn
		model.triggerPrice = triggerPrice
		model.correctReservePrice = correctReservePrice
		model.condOrderSts = condOrderSts
		model.sumRealCorrectPrcAmt = sumRealCorrectPrcAmt
		// toList() gives the target its own list, so later changes to the source list do not
		// appear in the target. The IQH78ElementExecutionInfo elements are still the same objects
		// in both lists, and a null list stays null.
		model.execList = execList?.toList()
		model.smallTick = smallTick
		model.paymentReserveKbn = paymentReserveKbn
		model.profitWidth = profitWidth
		model.lossWidth = lossWidth
		model.paymentReserveExecCondCD = paymentReserveExecCondCD
		model.paymentReserveValidTermKbn = paymentReserveValidTermKbn
		model.paymentReserveValidDT = paymentReserveValidDT
		model.reserveOrderSts = reserveOrderSts
		model.reserveCorrectableFlg = reserveCorrectableFlg
		model.paymentReserveFlg = paymentReserveFlg
	}
}
