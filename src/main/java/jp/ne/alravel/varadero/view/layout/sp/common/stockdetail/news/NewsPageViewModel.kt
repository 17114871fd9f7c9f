/*
 * Builds a news search for the stock held by the base view model and hands it to the news list
 * model. The stored search condition, or a fresh default, gets the current stock as its symbol
 * before each fetch.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.news

import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.news.search.NewsSearchViewModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

class NewsPageViewModel(kodein: Kodein) : StockDetailBaseViewModel(kodein) {

    override val kodein: Kodein = kodein

    @RxField
    val searchConditionSubject = optionalSubject<NewsSearchCondition>()

    @RxField
    val listModel = NewsSearchViewModel(kodein)

    private val screenId = ScreenId.S125

    suspend fun loadNews(scope: CoroutineScope, success: Boolean = false, bought: Boolean = false) {
        // When no stock is set, nothing is built and no fetch happens.
        stockSubject.optionalValue()?.let {
            val condition = searchConditionSubject.value?.value ?: NewsSearchCondition()
            condition.symbol = it
            listModel.fetch(screenId, condition, success, bought)
        }
    }
}
