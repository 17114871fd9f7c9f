/*
 * Order DTO that adds a check telling a market order from a limit order.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseOrder
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.isZero

class Order : BaseOrder() {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    /**
     * 成行注文判定。
     *
     * @return `true`：成行, `false`：指値
     */
    val isMarketOrder: Boolean
        get() = price?.isZero() ?: false
}
