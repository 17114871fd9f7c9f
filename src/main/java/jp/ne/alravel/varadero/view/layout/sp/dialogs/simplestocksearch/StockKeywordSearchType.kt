/*
 * A serializable set of search modes in which only Favorite and Order carry data.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import java.io.Serializable
import jp.ne.alravel.varadero.enums.OrderViewType

sealed class StockKeywordSearchType: Serializable {
    object Default: StockKeywordSearchType()

    object PrimaryMarket: StockKeywordSearchType()

    /**
     * The view model reads this group id to list the registered favorites.
     */
    class Favorite(val favoriteGroupId: Int): StockKeywordSearchType()

    class Order(val orderViewType: OrderViewType): StockKeywordSearchType()

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
