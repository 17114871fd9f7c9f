/*
 * Holds one chart bar's date and its open, high, low and close prices, plus a volume set by the
 * longer constructor, and checks whether a bar differs from the bar before it.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.models.base.BaseChartBarData
import org.kodein.di.LateInitKodein

/**
 * チャートのバー毎のデータ Model
 */
class ChartBarData : BaseChartBarData {
    override var date: Date

    override var open: BigDecimal

    override var high: BigDecimal

    override var low: BigDecimal

    override var close: BigDecimal

    //コンストラクタ
    constructor(
        date: Date,
        open: BigDecimal,
        high: BigDecimal,
        low: BigDecimal,
        close: BigDecimal
    ) : super() {
        this.date = date
        this.open = open
        this.high = high
        this.low = low
        this.close = close
    }

    constructor(
        date: Date,
        open: BigDecimal,
        high: BigDecimal,
        low: BigDecimal,
        close: BigDecimal,
        volume: BigDecimal
    ) : this(date, open, high, low, close) {
        // Runs after the primary constructor has set the prices; without it, volume keeps whatever
        // value the base class gives it.
        this.volume = volume
    }

    /**
     * チャートを更新する必要があるか調べる。
     * 一本前と現在の本が異なれば true
     */
    fun isUpdated(beforeBar: ChartBarData): Boolean {
        // != calls equals, so BigDecimal scale counts: a close of 1.0 before and 1.00 now returns
        // true even though the values match.
        if (beforeBar.date != date
            || beforeBar.open != open
            || beforeBar.high != high
            || beforeBar.low != low
            || beforeBar.close != close
            || beforeBar.volume != volume
            || beforeBar.marginBuy != marginBuy
            || beforeBar.marginSell != marginSell
        )
            return true
        else
            return false
    }

    companion object {

        private const val serialVersionUID = 1L

        /**
         * One instance is shared by all bars, and its base must be set before anything is
         * retrieved from it.
         */
        val kodein = LateInitKodein()

    }

}
