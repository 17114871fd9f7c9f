/*
 * Search condition for executions. It holds an optional stock, a market code and the
 * pagingFrom/pagingTo bounds, all null until set. copyTo assigns all four onto the target.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.models.Stock

abstract class BaseExecutionSearchCondition : Dto<BaseExecutionSearchCondition> {
    var stock: Stock? = null
    var pagingFrom: Int? = null
    var pagingTo: Int? = null
    var searchMarketCD: SearchMarketType? = null

    override fun copyTo(model: BaseExecutionSearchCondition) {
        model.stock = this.stock
        model.pagingFrom = this.pagingFrom
        model.pagingTo = this.pagingTo
        model.searchMarketCD = this.searchMarketCD
    }
}
