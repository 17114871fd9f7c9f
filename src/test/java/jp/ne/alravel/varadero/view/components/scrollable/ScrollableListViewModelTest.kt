/*
 * Runs ScrollableListViewModel.fetch against Rows, a fake that builds two rows per page, records
 * every page number it loads and uses a SearchCacheBase as its repository. The tests compare the
 * rows shown and the refreshing flag after each fetch. They use loadedPages to tell a real load
 * from rows served out of the repository.
 */
package jp.ne.alravel.varadero.view.components.scrollable

import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.service.SearchCacheBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

/**
 * A paged list: scrolling appends the next page, pull to refresh starts over from the first page,
 * and coming back to the list shows the cached rows without loading again.
 */
class ScrollableListViewModelTest {

    /**
     * hasNext reports the flag given at construction.
     */
    class Page(val rows: List<String>, private val more: Boolean) : ScrollableResult {
        override fun hasNext() = more
    }

    class PageRequest : ScrollableRequest<Page> {
        var page = 0
        /**
         * Each response moves the request on by one page, and resetPageInfo goes back to page 0,
         * which a refresh relies on.
         */
        override fun applyNextFromResponse(response: Page) { page++ }
        override fun resetPageInfo() { page = 0 }
    }

    class Row(val text: String) : DiffableItem {
        /**
         * Rows are identified and compared by their text alone, so two rows with the same text
         * count as the same item.
         */
        override val diffIdentifier: Any? get() = text
        override fun isEqualsToObject(diffObject: Any) = diffObject is Row && diffObject.text == text
    }

    /** Serves two pages of two rows; only the first says that more follow. */
    class Rows : ScrollableListViewModel<PageRequest, Page, Row>() {
        override val repository = SearchCacheBase<PageRequest, Page, Row>()
        override val listModel = BindingListViewModel<Row>()
        val loadedPages = mutableListOf<Int>()

        override suspend fun loadResponse(screenId: ScreenId, request: PageRequest): Page {
            loadedPages += request.page
            // Only page 0 says that more follow, so page 1 is the last page.
            return Page(listOf("${request.page}-a", "${request.page}-b"), request.page == 0)
        }
        override fun createCellModels(request: PageRequest, response: Page) = response.rows.map { Row(it) }

        fun shownRows() = listModel.items.map { it.text }
    }

    private val request = PageRequest()

    @Test
    fun scrollingAppendsTheNextPageAndRefreshStartsOver() = runBlocking {
        val rows = Rows()
        rows.fetch(ScreenId.T130, request, isNext = false, isRefresh = false)
        // After only the first page the list still reports refreshing; it reads false once the
        // next page has been appended below.
        assertTrue(rows.listModel.refreshing.value!!)

        rows.fetch(ScreenId.T130, request, isNext = true, isRefresh = false)
        assertEquals(listOf("0-a", "0-b", "1-a", "1-b"), rows.shownRows())
        assertFalse(rows.listModel.refreshing.value!!)

        rows.fetch(ScreenId.T130, request, isNext = false, isRefresh = true)
        assertEquals(listOf("0-a", "0-b"), rows.shownRows())
        // Three loads: pages 0 and 1, then page 0 again for the refresh, because resetPageInfo set
        // the page back to 0.
        assertEquals(listOf(0, 1, 0), rows.loadedPages)
    }

    @Test
    fun returningToTheListShowsTheCachedRowsWithoutLoading() = runBlocking {
        val rows = Rows()
        rows.fetch(ScreenId.T130, request, isNext = false, isRefresh = false)
        rows.fetch(ScreenId.T130, request, isNext = true, isRefresh = false)
        // Clearing only the list model stands in for leaving the screen, while the repository
        // still holds both pages.
        rows.listModel.clear()

        rows.fetch(ScreenId.T130, request, isNext = false, isRefresh = false)
        assertEquals(listOf("0-a", "0-b", "1-a", "1-b"), rows.shownRows())
        // The third fetch loaded nothing: loadedPages stays at 0 and 1, and both pages come from
        // the repository.
        assertEquals(listOf(0, 1), rows.loadedPages)
    }
}
