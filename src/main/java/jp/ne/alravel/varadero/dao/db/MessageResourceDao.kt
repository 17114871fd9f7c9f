package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.MessageResource
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseMessageResourceDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class MessageResourceDao constructor(kodein: Kodein) : BaseMessageResourceDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findMessageResources(limit: Int?): List<MessageResource> = findAllWithLimit(limit)
}
