/*
 * Stores one news category choice as a pair of group id and category id, and rewrites the saved
 * choices through a DAO that is taken from a Kodein container set up later.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import jp.ne.alravel.varadero.dao.db.NewsCategorySettingsDao
import jp.ne.alravel.varadero.models.base.BaseNewsCategorySettings
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class NewsCategorySettings(
        @Expose override var categoryGroupId: String,
        @Expose override var categoryId: String
) : BaseNewsCategorySettings() {

    companion object {

        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        /**
         * Resolved lazily on first access, so kodein must be initialized before dao or replaceAll
         * is used.
         */
        val dao: NewsCategorySettingsDao by kodein.instance()

        /**
         * Deletes first, then inserts the given list; with an empty list, only the deletion has
         * any effect.
         */
        fun replaceAll(list: List<NewsCategorySettings>) {
            dao.deleteAll()
            dao.batchInsert(list)
        }
    }
}
