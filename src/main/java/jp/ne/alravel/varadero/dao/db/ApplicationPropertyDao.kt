package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseApplicationPropertyDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class ApplicationPropertyDao constructor(kodein: Kodein) : BaseApplicationPropertyDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<ApplicationProperty> = findAllSorted(orderings, limit)

    /**
     * The property stored under key, or null.
     */
    fun findByPrimaryKey(key: String): ApplicationProperty? = findOne(key)
}
