/*
 * Projects single fields out of a stream of optional margin-trading balance snapshots, so each
 * consumer can subscribe to just the value it shows. Every function is an extension on the same
 * Observable of RxOptional-wrapped StockMarginTradingBalance and hands mapOptional a lambda that
 * reads one property. None of them keeps state or depends on call order, so they can be chained
 * from one source stream in any combination. Changing a property's type in
 * StockMarginTradingBalance means changing the declared result type of its matching function here.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.PreConfType
import jp.ne.alravel.varadero.models.StockMarginTradingBalance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The result is a new derived stream and the receiver is left unchanged, so calling this twice on
 * one source gives two independent pipelines.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.totalBuyBalance(): Observable<RxOptional<BigDecimal>> {
    // The lambda's parameter is nullable, so an absent snapshot is read with the safe call and
    // gives null rather than throwing.
    return this.mapOptional {
        it?.totalBuyBalance
    }
}

/**
 * Even if a snapshot is present, a null property still yields null here, so consumers cannot tell
 * a missing snapshot from a missing field.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.totalLastWeekBuyBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalLastWeekBuyBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.totalLastWeekSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalLastWeekSellBalance
    }
}

/**
 * The rate is read as BigDecimal, like the balances, so no rounding or scaling happens in this
 * projection.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.totalRate(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalRate
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.totalSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalSellBalance
    }
}

/**
 * This group reads the general fields with the same null handling as the total group, so the two
 * can be combined side by side.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.generalBuyBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalBuyBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.generalLastWeekBuyBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalLastWeekBuyBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.generalLastWeekSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalLastWeekSellBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.generalRate(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalRate
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.generalSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalSellBalance
    }
}

/**
 * This works like the BigDecimal projections but emits a Date, which is passed through as the same
 * reference.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.marginTradingBalanceDate(): Observable<RxOptional<Date>> {
    return this.mapOptional {
        it?.marginTradingBalanceDate
    }
}

/**
 * This emits the enum value unchanged; mapping it to display text is left to the subscriber.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.preConfType(): Observable<RxOptional<PreConfType>> {
    return this.mapOptional {
        it?.preConfType
    }
}

/**
 * Each shokin function reads a separate property of the same snapshot, so several subscribers on
 * one source see fields from the same emission.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.shokinBalLoan(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalLoan
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinBalRent(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalRent
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinBalSubtract(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalSubtract
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinContLoan(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContLoan
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinContRent(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContRent
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinContSubtract(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContSubtract
    }
}

/**
 * The shokin fields carry their own Date, separate from marginTradingBalanceDate, so check both
 * dates before showing values together.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.shokinDate(): Observable<RxOptional<Date>> {
    return this.mapOptional {
        it?.shokinDate
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinGyakuhibu(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinGyakuhibu
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinMarginRate(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinMarginRate
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinNewLoan(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinNewLoan
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinNewRent(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinNewRent
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinPayLoan(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinPayLoan
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.shokinPayRent(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinPayRent
    }
}

/**
 * The day count is typed as BigDecimal rather than an integer, so fractional values are not
 * truncated here.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.shokinTurnoverDays(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinTurnoverDays
    }
}

/**
 * This group reads the system fields, mirroring the general and total projections.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.systemBuyBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemBuyBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.systemLastWeekBuyBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemLastWeekBuyBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.systemLastWeekSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemLastWeekSellBalance
    }
}

fun Observable<RxOptional<StockMarginTradingBalance>>.systemRate(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemRate
    }
}

/**
 * Like every function here, this reads exactly one property and does no arithmetic on it.
 */
fun Observable<RxOptional<StockMarginTradingBalance>>.systemSellBalance(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemSellBalance
    }
}
