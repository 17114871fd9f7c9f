package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.Market
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseMarketDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class MarketDao constructor(kodein: Kodein) : BaseMarketDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findAll(limit: Int?): List<Market> = findAllWithLimit(limit)
}
