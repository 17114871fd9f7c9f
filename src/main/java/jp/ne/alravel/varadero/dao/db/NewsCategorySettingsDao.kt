package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.NewsCategorySettings
import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseNewsCategorySettingsDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class NewsCategorySettingsDao constructor(kodein: Kodein) : BaseNewsCategorySettingsDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findNewsCategorySettings(limit: Int?): List<NewsCategorySettings> = findAllWithLimit(limit)

    /**
     * Rows in the given column order, at most limit rows when limit is set.
     */
    fun findNewsCategorySettingsOrdered(orderings: List<OrderingTerm>, limit: Int?): List<NewsCategorySettings> = findAllSorted(orderings, limit)
}
