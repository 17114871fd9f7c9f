package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.PreConfType
import jp.ne.alravel.varadero.models.StockMarginTradingBalance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Each extension in this file projects one field of the carried balance. The safe call yields null
 * both when the balance itself is null and when that field is null, so a consumer cannot tell the
 * two cases apart from the result.
 */
fun e_2<RxOptional<StockMarginTradingBalance>>.totalBuyBalance(): e_2<RxOptional<BigDecimal>> {
    // The lambda returns the field as it is, with no conversion, rounding or change of BigDecimal
    // scale.
    return this.mapOptional {
        it?.totalBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.totalLastWeekBuyBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalLastWeekBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.totalLastWeekSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalLastWeekSellBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.totalRate(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalRate
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.totalSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.totalSellBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.generalBuyBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.generalLastWeekBuyBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalLastWeekBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.generalLastWeekSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalLastWeekSellBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.generalRate(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalRate
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.generalSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.generalSellBalance
    }
}

/**
 * This and shokinDate are the only Date projections. They follow the same null rule as the
 * BigDecimal ones.
 */
fun e_2<RxOptional<StockMarginTradingBalance>>.marginTradingBalanceDate(): e_2<RxOptional<Date>> {
    return this.mapOptional {
        it?.marginTradingBalanceDate
    }
}

/**
 * The enum is returned as it is, so a null field and a null balance both give an empty result
 * rather than a default PreConfType.
 */
fun e_2<RxOptional<StockMarginTradingBalance>>.preConfType(): e_2<RxOptional<PreConfType>> {
    return this.mapOptional {
        it?.preConfType
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinBalLoan(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalLoan
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinBalRent(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalRent
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinBalSubtract(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinBalSubtract
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinContLoan(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContLoan
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinContRent(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContRent
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinContSubtract(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinContSubtract
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinDate(): e_2<RxOptional<Date>> {
    return this.mapOptional {
        it?.shokinDate
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinGyakuhibu(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinGyakuhibu
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinMarginRate(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinMarginRate
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinNewLoan(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinNewLoan
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinNewRent(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinNewRent
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinPayLoan(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinPayLoan
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.shokinPayRent(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinPayRent
    }
}

/**
 * Turnover days is typed as BigDecimal, so a fractional day count such as 2.5 comes through
 * without being rounded to a whole number.
 */
fun e_2<RxOptional<StockMarginTradingBalance>>.shokinTurnoverDays(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.shokinTurnoverDays
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.systemBuyBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.systemLastWeekBuyBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemLastWeekBuyBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.systemLastWeekSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemLastWeekSellBalance
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.systemRate(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemRate
    }
}

fun e_2<RxOptional<StockMarginTradingBalance>>.systemSellBalance(): e_2<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.systemSellBalance
    }
}
