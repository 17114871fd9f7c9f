/*
 * Response model that derives the cash available for spot trading from three nullable values of
 * its base class, working it out again on every read.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.base.BaseIQH64Response

import org.kodein.di.LateInitKodein

/**
 * @property totalCashAmount 現物取引可能金額
 *
 */
class IQH64Response : BaseIQH64Response() {

    companion object {
        private const val serialVersionUID = 1L

        /**
         * Must be given its base Kodein container before anything is retrieved from it.
         */
        val kodein = LateInitKodein()
    }

    val totalCashAmount: BigDecimal?
        get() {
            // The local copies let the null checks below smart-cast, which the properties
            // themselves may not allow.
            val todayCashBalance = todayCashBalance
            val inCash = inCash
            val outCash = outCash

            // Any null input gives null; e.g. balance 1000, in 200, out 50 gives 1150.
            return if (todayCashBalance != null && inCash != null && outCash != null) {
                todayCashBalance + inCash - outCash
            } else {
                null
            }
        }
}
