package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.UrlResource
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseUrlResourceDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class UrlResourceDao constructor(kodein: Kodein) : BaseUrlResourceDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findUrlResources(limit: Int?): List<UrlResource> = findAllWithLimit(limit)
}
