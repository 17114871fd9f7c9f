/*
 * Shows the trade ticks of the current stock as a paged, scrollable list. Each refresh builds a
 * request from the stock and passes it to the inner list model's fetch. That model loads pages
 * through StockPrice.findTradePrice, uses MappedTickCache as its repository and turns each
 * response into TickItems. Items are numbered through the shared tickCount, so the numbers carry
 * on from one page to the next.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick

import jp.ne.alravel.varadero.dto.IQH01Request
import jp.ne.alravel.varadero.dto.IQH01Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.service.MappedTickCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel

import kotlinx.coroutines.CoroutineScope

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel

class StockTickViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein) {

    private val screenId = ScreenId.S121

    /**
     * Holds the last number handed out, and createCellModels pre-increments it: a first page of 5
     * ticks gets 1 to 5, and the next page of 3 gets 6 to 8.
     */
    var tickCount: Int = 0

    @RxField
    private val listViewModel = object : ScrollableListViewModel<IQH01Request, IQH01Response, TickItem>() {
        private val mappedResponseCache: MappedTickCache by instance()
        override val listModel: BindingListViewModel<TickItem> = WrappedListViewModel<TickItem>()
        override val repository: MappedTickCache get() = mappedResponseCache
        override fun createCellModels(request: IQH01Request, response: IQH01Response): List<TickItem> {
            // With no stock set, the page yields no items and tickCount stays as it was.
            val stock = stockSubject.someValue().value ?: return emptyList()
            // A request without a next key loads the first page, so numbering starts over
            if (request.nextkey.isNullOrEmpty()) {
                tickCount = 0
            }
            // A response without a list adds no items.
            return response.list?.map { item -> TickItem(item, stock, ++tickCount) } ?: emptyList()
        }

        override suspend fun loadResponse(id: ScreenId, request: IQH01Request): IQH01Response = StockPrice.findTradePrice(id, request)
    }

    suspend fun refresh(scope: CoroutineScope, force: Boolean = false, fromCache: Boolean = false) {
        // Nothing is fetched while no stock is selected.
        stockSubject.value?.value?.let { stock ->
            val request = IQH01Request.createRequest(stock, 200)
            listViewModel.fetch(screenId, request, force, fromCache)
        }
    }

    /** Loads the first page again; [immediately] asks for fresh data rather than the cache. */
    suspend fun refresh(scope: CoroutineScope, immediately: Boolean) = refresh(scope, force = immediately)

    val tickListViewModel: ScrollableListViewModel<IQH01Request, IQH01Response, TickItem> get() = listViewModel
}
