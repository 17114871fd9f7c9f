package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.DrawLine
import jp.ne.alravel.varadero.enums.IntervalType
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseDrawLineDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class DrawLineDao constructor(kodein: Kodein) : BaseDrawLineDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * The lines drawn on one symbol's chart of one interval, or null.
     */
    fun findDrawLine(symbolType: String, code: String, exchangeCode: String, intervalType: IntervalType): DrawLine? =
        findOne(symbolType, code, exchangeCode, intervalType.rawValue)
}
