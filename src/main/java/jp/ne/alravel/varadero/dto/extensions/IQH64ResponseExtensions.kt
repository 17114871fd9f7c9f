/*
 * Turns a stream of optional IQH64Response values into streams of single fields, with one
 * extension function for each property, so a caller can write something like
 * responses.availableCash() and get just that value. Each function passes mapOptional the response
 * type, the nullable field type and a lambda that reads one property through a safe call. The
 * functions share no state and do not depend on each other. Any of them can be called in any
 * order, and more than once, on the same upstream Observable; each call returns whatever
 * Observable mapOptional builds.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH64Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The type arguments pin the lambda's result to Date?, which is why the return type is
 * RxOptional<Date>. If the response or its field is null, the lambda yields null instead of
 * throwing.
 */
fun Observable<RxOptional<IQH64Response>>.outCashPower1DT(): Observable<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPower1DT }

/**
 * This reads outCashPower2, not outCashPower2DT. The numbered amount and its date are separate
 * properties, each with its own extension.
 */
fun Observable<RxOptional<IQH64Response>>.outCashPower2(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower2 }

fun Observable<RxOptional<IQH64Response>>.outCashPower2DT(): Observable<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPower2DT }

/**
 * A Date property uses Date? as its second type argument. Using BigDecimal? here would make the
 * lambda's result type fail to check.
 */
fun Observable<RxOptional<IQH64Response>>.outCashPowerDT(): Observable<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPowerDT }

fun Observable<RxOptional<IQH64Response>>.outCashRestComm(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashRestComm }

/**
 * A present response whose realMarginMainteRatio is, for example, 150 yields that BigDecimal
 * unchanged. No scaling or rounding happens here.
 */
fun Observable<RxOptional<IQH64Response>>.realMarginMainteRatio(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.realMarginMainteRatio }

fun Observable<RxOptional<IQH64Response>>.stockBuyingPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.stockBuyingPower }

fun Observable<RxOptional<IQH64Response>>.todayCashBalance(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.todayCashBalance }

fun Observable<RxOptional<IQH64Response>>.trfTaxAmt(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.trfTaxAmt }

fun Observable<RxOptional<IQH64Response>>.addMarginPowerReal(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.addMarginPowerReal }

/**
 * The safe call means an absent response reaches this lambda as null and maps to null, and no
 * NullPointerException is raised.
 */
fun Observable<RxOptional<IQH64Response>>.availableCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.availableCash }

fun Observable<RxOptional<IQH64Response>>.fromMarginPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.fromMarginPower }

/**
 * inCash and mgninCash are read from different properties. Swapping one extension for the other
 * changes which value a subscriber sees.
 */
fun Observable<RxOptional<IQH64Response>>.inCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.inCash }

fun Observable<RxOptional<IQH64Response>>.marginMainteRatio(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.marginMainteRatio }

fun Observable<RxOptional<IQH64Response>>.mgnaddMarginPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnaddMarginPower }

/**
 * The mgn-prefixed functions follow the same one-to-one pattern. Each name matches exactly the
 * property it reads.
 */
fun Observable<RxOptional<IQH64Response>>.mgnavailableCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnavailableCash }

fun Observable<RxOptional<IQH64Response>>.mgnavailableDeposite(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnavailableDeposite }

fun Observable<RxOptional<IQH64Response>>.mgncollateralAmt(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgncollateralAmt }

fun Observable<RxOptional<IQH64Response>>.mgndemandDepositCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndemandDepositCash }

fun Observable<RxOptional<IQH64Response>>.mgndemandDepositTotal(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndemandDepositTotal }

fun Observable<RxOptional<IQH64Response>>.mgndepositPowerCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndepositPowerCash }

/**
 * To add a field, copy this one-line shape. Use the property's own name and its nullable type as
 * the second type argument.
 */
fun Observable<RxOptional<IQH64Response>>.mgninCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgninCash }

fun Observable<RxOptional<IQH64Response>>.mgnoutCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCash }

fun Observable<RxOptional<IQH64Response>>.mgnoutCashRestComm(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCashRestComm }

fun Observable<RxOptional<IQH64Response>>.mgnoutCashRestUnrealized(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCashRestUnrealized }

fun Observable<RxOptional<IQH64Response>>.mgnpaymentLoss(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnpaymentLoss }

fun Observable<RxOptional<IQH64Response>>.mgntodayCashBalance(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntodayCashBalance }

fun Observable<RxOptional<IQH64Response>>.mgntotalPosAmt(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntotalPosAmt }

/**
 * mgntrfTaxAmt is independent of trfTaxAmt. A subscriber needing both must apply both extensions.
 */
fun Observable<RxOptional<IQH64Response>>.mgntrfTaxAmt(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntrfTaxAmt }

fun Observable<RxOptional<IQH64Response>>.newMarginPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.newMarginPower }

fun Observable<RxOptional<IQH64Response>>.nisaBuyingPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.nisaBuyingPower }

fun Observable<RxOptional<IQH64Response>>.nisaLimitPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.nisaLimitPower }

/**
 * outCash reads only outCash. The outCashPower family and outCashRestComm each have their own
 * extensions.
 */
fun Observable<RxOptional<IQH64Response>>.outCash(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCash }

fun Observable<RxOptional<IQH64Response>>.outCashPower(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower }

/**
 * This reads the amount outCashPower1. Its date is outCashPower1DT, which is mapped separately.
 */
fun Observable<RxOptional<IQH64Response>>.outCashPower1(): Observable<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower1 }
