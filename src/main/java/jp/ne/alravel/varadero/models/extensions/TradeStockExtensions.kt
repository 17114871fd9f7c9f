package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

//region ChargeLoanLmtItnt
fun e_2<RxOptional<TradeStock>>.chargeLoanLmtItnt(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanLmtItnt }

//endregion
//region ChargeLoanLmtTnk
fun e_2<RxOptional<TradeStock>>.chargeLoanLmtTnk(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanLmtTnk }

//endregion
//region ChargeLoanPrcItnt
fun e_2<RxOptional<TradeStock>>.chargeLoanPrcItnt(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanPrcItnt }

//endregion
//region ChargeLoanPrcTnk
fun e_2<RxOptional<TradeStock>>.chargeLoanPrcTnk(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.chargeLoanPrcTnk }

//endregion
//region HighLmtPrc
fun e_2<RxOptional<TradeStock>>.highLmtPrc(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.highLmtPrc }

//endregion
//region LowLmtPrc
fun e_2<RxOptional<TradeStock>>.lowLmtPrc(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.lowLmtPrc }

//endregion
//region OrderUnit
fun e_2<RxOptional<TradeStock>>.orderUnit(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.orderUnit }

//endregion
//region SellingBalItnt
fun e_2<RxOptional<TradeStock>>.sellingBalItnt(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.sellingBalItnt }

//endregion
//region SellingBalTnk
fun e_2<RxOptional<TradeStock>>.sellingBalTnk(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.sellingBalTnk }

//endregion
//region StockLoanRateTnk
fun e_2<RxOptional<TradeStock>>.stockLoanRateTnk(): e_2< RxOptional<BigDecimal> > =
    this.mapOptional { it?.stockLoanRateTnk }

//endregion
