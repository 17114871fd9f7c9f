/*
 * Holds one browsing-history entry keyed by stock code and exchange code, with a browsing date and
 * a lazily looked-up Stock. The companion lists, adds and clears entries. Listing runs an
 * extension query ordered by browsing date. Adding and clearing go to the DAO resolved from the
 * companion's Kodein context, which must be initialised before those calls.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import java.util.Date
import jp.ne.alravel.varadero.dao.db.StockBrowsingHistoryDao
import jp.ne.alravel.varadero.dao.db.base.StockBrowsingHistoryTable
import jp.ne.alravel.varadero.models.base.BaseStockBrowsingHistory
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.models.extensions.findStockBrowsingHistories
import org.kodein.di.generic.instance

/**
 *
 * 銘柄閲覧履歴モデル.
 *
 * 銘柄の閲覧履歴を扱う。
 *
 * @param stockCode 銘柄コード
 * @param exchangeCode 取引所コード
 */
data class StockBrowsingHistory(@Expose override var stockCode: String, @Expose override var exchangeCode: String) : BaseStockBrowsingHistory() {

    @Expose
    override var browsingDate: Date? = null

    /**
     * 銘柄（初回参照時に取得）.
     */
    val stock: Stock? by lazy { Stock.findOne(stockCode, exchangeCode) }

    companion object {

        /**
         * シリアルバージョンUID.
         */
        private const val serialVersionUID = 1L

        /**
         * DIコンテキスト.
         */
        val kodein = org.kodein.di.LateInitKodein()

        /**
         * 銘柄閲覧履歴DAO.
         */
        val dao: StockBrowsingHistoryDao by kodein.instance()

        /**
         * 銘柄閲覧履歴の取得.
         *
         * @return 銘柄閲覧履歴のリスト
         */
        fun findAll(): List<StockBrowsingHistory> {
            // Newest entries come first because the browsing date column is sorted in descending
            // order.
            return findStockBrowsingHistories(arrayOf(StockBrowsingHistoryTable.instance.browsingDateColumn.toDescendingTerm()))
        }

        /**
         * 銘柄閲覧履歴の追加.
         *
         * @param stockCode 銘柄コード
         * @param exchangeCode 取引所コード
         */
        fun addHistory(stockCode: String, exchangeCode: String) {
            // When saving history is disabled in the application properties, this returns without
            // touching the DAO.
            if (!ApplicationProperty.isSaveBrowsingHistoryEnabled) return
            StockBrowsingHistory.dao.updateByStockCodeAndExchangeCode(stockCode = stockCode, exchangeCode = exchangeCode)
        }

        /**
         * 銘柄閲覧履歴の全削除.
         */
        fun deleteAllHistories() {
            StockBrowsingHistory.dao.deleteAll()
        }

    }

}
