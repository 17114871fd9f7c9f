/*
 * Stock alert result that adds only a serialization id and a LateInitKodein container to its base
 * class.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseStockAlertResult

import org.kodein.di.LateInitKodein

class StockAlertResult : BaseStockAlertResult() { // no-args constructor

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
