/*
 * Drives a scrollable list of execution search results: the inner list view model fetches an
 * IQE35Response for an ExecutionSearchCondition through OrderExecution.findExecutionList and turns
 * its dark-pool executions into DarkPoolExecItem cells. The request cache and the mapped response
 * cache are both resolved from the injected Kodein and handed to the base classes through getCache
 * and repository. New searches start from a request covering all markets, and refresh hands
 * control back to the base class's resetRequest.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.dto.IQE35Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.notSo
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.service.ExecutionSearchConditionCache
import jp.ne.alravel.varadero.service.MappedExecutionCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.ui.views.list.WrappedListViewModel

class ExecutionSearchListViewModel(override val kodein: Kodein) : ScrollableRequestViewModel<ExecutionSearchCondition, IQE35Response, DarkPoolExecItem>(), KodeinAware {

    private val requestCache: ExecutionSearchConditionCache by instance()
    override fun getCache() = requestCache
    override fun getListViewModel() = listViewModel

    private val listViewModel: ScrollableListViewModel<ExecutionSearchCondition, IQE35Response, DarkPoolExecItem> = object : ScrollableListViewModel<ExecutionSearchCondition, IQE35Response, DarkPoolExecItem>() {

        private val mappedResponseCache: MappedExecutionCache by instance()
        override val repository get() = mappedResponseCache

        override fun createCellModels(request: ExecutionSearchCondition, response: IQE35Response): List<DarkPoolExecItem> {
            // Only executions whose account type passes the account filter are listed
            return response.darkPoolExecList?.filter { it.spAccKbn?.notSo == true }?.map { DarkPoolExecItem(it) } ?: listOf()
        }

        override suspend fun loadResponse(id: ScreenId, condition: ExecutionSearchCondition): IQE35Response {
            return OrderExecution.findExecutionList(id, condition)
        }

        override val listModel: WrappedListViewModel<DarkPoolExecItem> = WrappedListViewModel()

    }
    override fun applyRequest(cachedRequest: ExecutionSearchCondition) {
    }

    /**
     * This request is the starting point for a search when none is supplied, with no market
     * restriction.
     */
    override fun createDefaultRequest(): ExecutionSearchCondition = ExecutionSearchCondition().apply {
        searchMarketCD = SearchMarketType.ALL
    }

    fun refresh() {
        resetRequest()
    }
}
