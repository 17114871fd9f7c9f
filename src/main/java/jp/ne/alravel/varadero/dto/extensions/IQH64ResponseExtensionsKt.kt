package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH64Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Each accessor here lifts one field of the response out of the stream. The safe call returns null
 * both when the response is null and when the field is unset, so the lambda never throws on a
 * missing response.
 */
fun e_2<RxOptional<IQH64Response>>.outCashPower1DT(): e_2<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPower1DT }

/**
 * The second type argument is nullable so the lambda may return null. The declared result still
 * names the non-null element type inside RxOptional.
 */
fun e_2<RxOptional<IQH64Response>>.outCashPower2(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower2 }

fun e_2<RxOptional<IQH64Response>>.outCashPower2DT(): e_2<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPower2DT }

/**
 * This one reads outCashPowerDT, which is a separate field from outCashPower1DT and
 * outCashPower2DT. Mixing up these near-identical names would compile without error, because all
 * three are Date.
 */
fun e_2<RxOptional<IQH64Response>>.outCashPowerDT(): e_2<RxOptional<Date>> = mapOptional<IQH64Response, Date?> { it?.outCashPowerDT }

fun e_2<RxOptional<IQH64Response>>.outCashRestComm(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashRestComm }

/**
 * realMarginMainteRatio and marginMainteRatio are separate fields of the same type, so swapping
 * them would compile silently.
 */
fun e_2<RxOptional<IQH64Response>>.realMarginMainteRatio(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.realMarginMainteRatio }

fun e_2<RxOptional<IQH64Response>>.stockBuyingPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.stockBuyingPower }

fun e_2<RxOptional<IQH64Response>>.todayCashBalance(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.todayCashBalance }

fun e_2<RxOptional<IQH64Response>>.trfTaxAmt(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.trfTaxAmt }

fun e_2<RxOptional<IQH64Response>>.addMarginPowerReal(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.addMarginPowerReal }

fun e_2<RxOptional<IQH64Response>>.availableCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.availableCash }

fun e_2<RxOptional<IQH64Response>>.fromMarginPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.fromMarginPower }

fun e_2<RxOptional<IQH64Response>>.inCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.inCash }

fun e_2<RxOptional<IQH64Response>>.marginMainteRatio(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.marginMainteRatio }

/**
 * The mgn-prefixed accessors read their own fields, not the unprefixed ones. For example,
 * mgninCash reads mgninCash, never inCash.
 */
fun e_2<RxOptional<IQH64Response>>.mgnaddMarginPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnaddMarginPower }

fun e_2<RxOptional<IQH64Response>>.mgnavailableCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnavailableCash }

fun e_2<RxOptional<IQH64Response>>.mgnavailableDeposite(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnavailableDeposite }

fun e_2<RxOptional<IQH64Response>>.mgncollateralAmt(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgncollateralAmt }

fun e_2<RxOptional<IQH64Response>>.mgndemandDepositCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndemandDepositCash }

fun e_2<RxOptional<IQH64Response>>.mgndemandDepositTotal(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndemandDepositTotal }

fun e_2<RxOptional<IQH64Response>>.mgndepositPowerCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgndepositPowerCash }

fun e_2<RxOptional<IQH64Response>>.mgninCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgninCash }

fun e_2<RxOptional<IQH64Response>>.mgnoutCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCash }

fun e_2<RxOptional<IQH64Response>>.mgnoutCashRestComm(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCashRestComm }

fun e_2<RxOptional<IQH64Response>>.mgnoutCashRestUnrealized(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnoutCashRestUnrealized }

fun e_2<RxOptional<IQH64Response>>.mgnpaymentLoss(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgnpaymentLoss }

fun e_2<RxOptional<IQH64Response>>.mgntodayCashBalance(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntodayCashBalance }

fun e_2<RxOptional<IQH64Response>>.mgntotalPosAmt(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntotalPosAmt }

fun e_2<RxOptional<IQH64Response>>.mgntrfTaxAmt(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.mgntrfTaxAmt }

fun e_2<RxOptional<IQH64Response>>.newMarginPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.newMarginPower }

fun e_2<RxOptional<IQH64Response>>.nisaBuyingPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.nisaBuyingPower }

fun e_2<RxOptional<IQH64Response>>.nisaLimitPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.nisaLimitPower }

fun e_2<RxOptional<IQH64Response>>.outCash(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCash }

fun e_2<RxOptional<IQH64Response>>.outCashPower(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower }

fun e_2<RxOptional<IQH64Response>>.outCashPower1(): e_2<RxOptional<BigDecimal>> = mapOptional<IQH64Response, BigDecimal?> { it?.outCashPower1 }
