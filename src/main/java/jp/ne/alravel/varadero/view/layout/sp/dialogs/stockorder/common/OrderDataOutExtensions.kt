package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.dto.ITH05Element
import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.extensions.hasPaymentReserve
import java.math.BigDecimal
import java.util.Date

// Values the read-only order rows show. The receivers are nullable because the rows map optional
// values: a missing answer or type reads as "nothing to show".

/** The first leg of a cross order. */
val ITH05Response?.firstOrder: ITH05Element?
    get() = this?.stockOrderList?.getOrNull(0)

/** The second leg of a cross order. */
val ITH05Response?.secondOrder: ITH05Element?
    get() = this?.stockOrderList?.getOrNull(1)

/** The day the cross settlement order is placed. */
val ITH05Response?.settlementValidDate: Date?
    get() = this?.clearCrossOrderDt

/** Estimated gross amount of both legs. */
val ITH05Response?.estGrossAmtSum: BigDecimal?
    get() = this?.sumGrossAmt

/** Prospective profit or loss of the cross order. */
val ITH05Response?.prospectivePl: BigDecimal?
    get() = this?.culPL

/** Quantity of the cross order (both legs share it). */
fun ITH05Response?.orderNominal(): BigDecimal? = firstOrder?.orderNominal

/** Account of the cross order. */
fun ITH05Response?.spAccKbn(): DepositAccType? = firstOrder?.spAccKbn

/** Order price text of the cross order (limit or market). */
fun ITH05Response.orderPriceText(context: Context): String? = priceText(context)

/** A profit width is set for PROFIT and PROFIT_AND_LOSS reserves. */
val PaymentReserveType?.hasProfitWidth: Boolean
    get() = this == PaymentReserveType.PROFIT || this == PaymentReserveType.PROFIT_AND_LOSS

/** A loss width is set for LOSS and PROFIT_AND_LOSS reserves. */
val PaymentReserveType?.hasLossWidth: Boolean
    get() = this == PaymentReserveType.LOSS || this == PaymentReserveType.PROFIT_AND_LOSS

/** A payment reserve (other than none) goes with the order. */
val PaymentReserveType?.isReserved: Boolean
    get() = hasPaymentReserve

/** A trigger (stop) order, whose rows show the trigger and reserve prices. */
val OrderConditionType?.isTrigger: Boolean
    get() = this == OrderConditionType.TRIGGER

/** The market the order is placed on. */
val jp.ne.alravel.varadero.models.OrderInput.marketType: jp.ne.alravel.varadero.enums.TradeMarketType?
    get() = getMarketType()
