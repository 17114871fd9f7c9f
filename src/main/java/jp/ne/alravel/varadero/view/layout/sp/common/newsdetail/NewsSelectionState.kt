/*
 * Keeps the selected news item and its index, a font size and a loading flag as Rx subjects that
 * observers can read.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.models.News
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalIntegerSubject
import simplex.laguna.core.rx.optionalSubject

class NewsSelectionState {
    val selectedNews = optionalSubject<News>()
    /**
     * Alias for selectedNews; both names return the same subject.
     */
    val news get() = selectedNews
    private val selectedIndex = optionalIntegerSubject()
    val fontSize = optionalSubject<NewsFontSize>()

    val loading = booleanSubject(false)

    fun selectNews(news: News, index: Int) {
        // The news is pushed before its index, and the private selectedIndex is written only here.
        selectedNews.onNextOptional(news)
        selectedIndex.onNextOptional(index)
    }
}
