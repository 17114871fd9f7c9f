/*
 * Tracks the news list and the current page index as Rx subjects, and loads missing details around
 * the current page. publishNews feeds in the list and sets the index only while it is still
 * negative. fetchNewsDetail then reads both values and fetches detail for the current page and its
 * two neighbours. Font size selection starts from the stored preference.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.News
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.views.EnumSelectViewModel

class NewsDetailViewModel(
) {
    private var fetchJob: Job? = null

    val newsListSubject = listSubject<News>()

    /**
     * -1 means no page is chosen yet; publishNews relies on this to set the first index.
     */
    @RxField
    val currentIndexSubject = intSubject(-1)

    init {
        Observables
            .combineLatest(newsListSubject, currentIndexSubject) { list, index -> RxOptional(list.getOrNull(index)) }
    }

    @RxField
    val fontSizeSelect = EnumSelectViewModel(NewsFontSize.values()).also {
        it.updateSelected(ApplicationProperty.newsFontSize)
    }

    fun cancelFetch() {
        fetchJob?.cancel()
    }

    suspend fun fetchNewsDetail(scope: CoroutineScope): List<News> {
        // Stops and waits for any earlier fetch before a new one starts.
        fetchJob?.cancelAndJoin()

        val current = currentIndexSubject.rxValue
        val list = newsListSubject.rxValue

        fetchJob = scope.launch {
            // Load the details of the current page and its neighbours that have no text yet
            (current - 1..current + 1).forEach() { index ->
                list.getOrNull(index)?.let { news ->
                    if (news.text.isNullOrEmpty()) {
                        // Each fetch runs as a child of fetchJob, so cancelling fetchJob stops all
                        // of them and joining it waits for all of them.
                        launch {
                            news.fetchDetail(ScreenId.M031)
                        }
                    }
                }
            }
        }

        // Suspends until every child fetch finishes or is cancelled, then returns the list read at
        // the start, not a fresh read of newsListSubject.
        fetchJob?.join()

        return list
    }

    fun publishNews(list: List<News>, index: Int) {
        newsListSubject.onNext(list)

        // Later calls replace the list but keep the index already set.
        if (currentIndexSubject.rxValue < 0) {
            currentIndexSubject.onNext(index)
        }
    }
}
