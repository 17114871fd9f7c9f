/*
 * A favorite-mode search row that records whether the stock is already in the group and carries no
 * keyword result.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.models.Stock

class FavoriteAddResultModel(stock: Stock, val added: Boolean, highlight: Boolean):
    StockSearchResultItem(stock, null, highlight){
    /**
     * Equal only to another such row that passes the base check and has the same added flag.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        val another = o1 as? FavoriteAddResultModel ?: return false
        if(!super.isEqualsToObject(o1)) {
            return false
        }
        return added == another.added
    }
}
