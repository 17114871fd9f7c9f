package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

//region ChargeLoanLmtItnt
fun Observable<RxOptional<TradeStock>>.chargeLoanLmtItnt(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanLmtItnt }

//endregion
//region ChargeLoanLmtTnk
fun Observable<RxOptional<TradeStock>>.chargeLoanLmtTnk(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanLmtTnk }

//endregion
//region ChargeLoanPrcItnt
fun Observable<RxOptional<TradeStock>>.chargeLoanPrcItnt(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanPrcItnt }

//endregion
//region ChargeLoanPrcTnk
fun Observable<RxOptional<TradeStock>>.chargeLoanPrcTnk(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanPrcTnk }

//endregion
//region HighLmtPrc
fun Observable<RxOptional<TradeStock>>.highLmtPrc(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.highLmtPrc }

//endregion
//region LowLmtPrc
fun Observable<RxOptional<TradeStock>>.lowLmtPrc(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.lowLmtPrc }

//endregion
//region OrderUnit
fun Observable<RxOptional<TradeStock>>.orderUnit(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.orderUnit }

//endregion
//region SellingBalItnt
fun Observable<RxOptional<TradeStock>>.sellingBalItnt(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.sellingBalItnt }

//endregion
//region SellingBalTnk
fun Observable<RxOptional<TradeStock>>.sellingBalTnk(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.sellingBalTnk }

//endregion
//region StockLoanRateTnk
fun Observable<RxOptional<TradeStock>>.stockLoanRateTnk(): Observable< RxOptional<BigDecimal> > =
    this.mapOptional { it?.stockLoanRateTnk }

//endregion
