package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.enums.IntervalType
import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseChartSettingDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes its SQLiteDatabase from Kodein at construction; adds the finders its model calls.
 */
class ChartSettingDao constructor(kodein: Kodein) : BaseChartSettingDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<ChartSetting> = findAllSorted(orderings, limit)

    /**
     * The one setting of an interval and parameter, or null.
     */
    fun findSetting(intervalType: IntervalType, parameterName: String): ChartSetting? =
        findOne(intervalType.rawValue, parameterName)
}
