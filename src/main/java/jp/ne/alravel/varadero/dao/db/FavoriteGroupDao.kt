package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.dataaccess.QueryBuilder
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseFavoriteGroupDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class FavoriteGroupDao constructor(kodein: Kodein) : BaseFavoriteGroupDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findAll(limit: Int?): List<FavoriteGroup> = findAllWithLimit(limit)

    /**
     * A query over the group table, for callers that add their own ordering.
     */
    fun newQueryBuilder(): QueryBuilder<FavoriteGroup> = queryBuilder()
}
