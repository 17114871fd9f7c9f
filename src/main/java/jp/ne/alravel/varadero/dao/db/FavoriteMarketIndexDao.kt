package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseFavoriteMarketIndexDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class FavoriteMarketIndexDao constructor(kodein: Kodein) : BaseFavoriteMarketIndexDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<FavoriteMarketIndex> = findAllSorted(orderings, limit)
}
