/*
 * Cleans each market-index row of the list in place. A null or zero last price clears the change
 * values, and an all-zero time is hidden. The row's symbol is then looked up from its index and
 * exchange codes, and its dates are parsed. The base fill is not called, and a null list leaves
 * nothing to do.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH32Response
import jp.ne.alravel.varadero.models.MarketIndex
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.isNullOrZero

class IQH32Response : BaseIQH32Response() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        this.list?.forEach {
            if (it.last.isNullOrZero()) {
                it.last = null
                it.change = null
                it.changeRatio = null
            }
            // A time made only of zeros is hidden, but the string itself is kept.
            if (it.lastTimeString?.let { s -> s.startsWith("0") && s.none { c -> c in '1'..'9' } } == true) it.isShowLastTime = false
            // Null codes are passed to the lookup as empty strings rather than null.
            val marketIndexCode = it.marketIndexCode ?: ""
            val exchangeCode = it.exchangeCode ?: ""
            it.symbol = MarketIndex.findOne(marketIndexCode, exchangeCode) // TODO: これで良いのか？
            IQH32ResponseKt.parseDate(it)
        }
    }
}
