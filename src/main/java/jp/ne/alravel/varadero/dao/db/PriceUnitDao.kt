/*
 * Looks up price unit rows for one exchange code and one unit type. The query itself applies no
 * ordering; the rows are then sorted in memory by threshold ascending with a private comparator.
 */
package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BasePriceUnitDao
import jp.ne.alravel.varadero.dao.db.base.PriceUnitTable
import jp.ne.alravel.varadero.models.PriceUnit
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Dao for 呼値単位
 */
class PriceUnitDao(kodein: Kodein) : BasePriceUnitDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * 指定された取引所コードと呼値単位タイプとしてのデータを取得
     * @param exchangeCode exchange code
     * @param unitType unit type
     * @return データリスト
     */
    fun findByExchangeCode(exchangeCode: String, unitType: String): List<PriceUnit> {
        return queryBuilder().also {
            it.where {
                add(PriceUnitTable.instance.exchangeCodeColumn.name to exchangeCode)
                add(PriceUnitTable.instance.unitTypeColumn.name to unitType)
            }
        }.fetchAll().sortedWith(ThresholdComparator())
    }

    /**
     * 閾値比較Comparator
     */
    private class ThresholdComparator<T: PriceUnit> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            // compareValues puts a null threshold, or a null element, before any non-null one, and
            // treats two nulls as equal; for example, thresholds 500, null and 100 sort as null,
            // 100, 500.
            return compareValues(o1?.threshold, o2?.threshold)
        }
    }
}
