package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH49Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Same pattern for response totals: an absent response and a missing total both come out as null.
 */
fun e_2<RxOptional<IQH49Response>>.sumBuyMarginPositionStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.sumBuyMarginPosition }

fun e_2<RxOptional<IQH49Response>>.sumSellMarginPositionStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.sumSellMarginPosition }

fun e_2<RxOptional<IQH49Response>>.sumUnrealizePLStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.sumUnrealizePL }
