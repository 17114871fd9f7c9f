/*
 * Reads and rewrites chart indicator settings, each stored under a chart mode, a main-or-sub plot
 * flag and a sort-order slot, using the query and write helpers of its base DAO. findByPlot
 * returns one plot's rows, filtered by mode and main flag and ordered by sort order ascending.
 * updateIndicator replaces the contents of one slot by deleting every row that matches all three
 * keys and then inserting a new row, unless the chosen indicator is one of the two "none" types.
 */
package jp.ne.alravel.varadero.dao.db

import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseChartIndicatorSettingDao
import jp.ne.alravel.varadero.dao.db.base.ChartIndicatorSettingTable
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.inTransaction

/**
 * Dao for チャートインジケータ設定
 */
class ChartIndicatorSettingDao(kodein: Kodein) : BaseChartIndicatorSettingDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * 指定条件で値を取得
     *
     * @param chartMode チャートモード
     * @param isMain メイングラフかどうか（True=メイングラフ、false=サブグラフ）
     * @return 設定値リスト
     */
    fun findByPlot(chartMode: ChartMode, isMain: Boolean): List<ChartIndicatorSetting> {
        val qb = queryBuilder()
        qb.where {
            // The Boolean isMain passes through booleanToInt before it is matched against the
            // column.
            add(ChartIndicatorSettingTable.instance.chartModeColumn.name to chartMode.rawValue)
            add(ChartIndicatorSettingTable.instance.isMainColumn.name to booleanToInt(isMain))
        }
        qb.orderByAsc(ChartIndicatorSettingTable.instance.sortOrderColumn.name)
        return qb.fetchAll()
    }

    /**
     * 対象インジケータを更新する
     *
     * @param chartMode チャートモード
     * @param isMain メイングラフか
     * @param sortOrder ソート順
     * @param indicator インジケータタイプ
     */
    fun updateIndicator(chartMode: ChartMode, isMain: Boolean, sortOrder: Int,
                        indicator: IndicatorType) {
        // The delete and the optional insert run inside one inTransaction block, so the slot
        // change is one unit of work.
        db.inTransaction {
            val list = findAll {
                where {
                    add(ChartIndicatorSettingTable.instance.chartModeColumn.name to chartMode.rawValue)
                    add(ChartIndicatorSettingTable.instance.isMainColumn.name to booleanToInt(isMain))
                    add(ChartIndicatorSettingTable.instance.sortOrderColumn.name to sortOrder)
                }
            }
            list.forEach { delete(it) }

            when (indicator) {
                // NON_MAIN and NON_SUB leave the block after the delete, so choosing either one
                // just clears the slot; for example, setting main slot 2 to NON_MAIN leaves that
                // slot with no row.
                IndicatorType.NON_MAIN, IndicatorType.NON_SUB -> return@inTransaction
                else -> {
                    val cis = ChartIndicatorSetting(chartMode, isMain, sortOrder, indicator)
                    insert(cis)
                }
            }
        }
    }

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<ChartIndicatorSetting> = findAllSorted(orderings, limit)
}
