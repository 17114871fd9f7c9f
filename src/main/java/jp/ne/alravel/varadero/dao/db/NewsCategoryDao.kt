package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.NewsCategory
import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseNewsCategoryDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class NewsCategoryDao constructor(kodein: Kodein) : BaseNewsCategoryDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in the given column order, at most limit rows when limit is set.
     */
    fun findNewsCategories(orderings: List<OrderingTerm>, limit: Int?): List<NewsCategory> = findAllSorted(orderings, limit)
}
