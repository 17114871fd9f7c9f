/*
 * KeywordSearchHistory records a search keyword and its date, with both fields marked @Expose for
 * Gson serialization. Its companion saves, lists and clears history through a DAO resolved from
 * LateInitKodein. Saving is skipped when ApplicationProperty turns keyword history off.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import java.util.Date
import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.base.KeywordSearchHistoryTable
import jp.ne.alravel.varadero.models.base.BaseKeywordSearchHistory
import jp.ne.alravel.varadero.models.extensions.find
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class KeywordSearchHistory(

        @Expose
        override var keyword: String

) : BaseKeywordSearchHistory() {

    /**
     * Because searchDate is declared in the body, it is left out of the data class equals,
     * hashCode and copy.
     */
    @Expose
    override var searchDate: Date? = null

    companion object {

        private const val serialVersionUID: Long = 1

        val kodein = LateInitKodein()

        val dao: KeywordSearchHistoryDao by kodein.instance()

        fun saveKeyword(keyword: String) {
            // When the setting is off, this returns before touching the DAO.
            if (!ApplicationProperty.isSaveSearchKeywordHistoryEnabled) {
                return
            }

            dao.updateByKeyword(keyword)
        }

        /**
         * すべての検索キーワードを取得する
         */
        fun findAll(): List<KeywordSearchHistory> =
                find(arrayOf(KeywordSearchHistoryTable.instance.searchDateColumn.toDescendingTerm()))

        /**
         * Deletes every row whatever the history setting is.
         */
        fun clearAll() {
            dao.deleteAll()
        }
    }
}
