/*
 * Describes one indicator placed on a chart, identified by chart mode, main or sub plot, and sort
 * position. It reaches persistence through a companion DAO resolved from Kodein. Reads go through
 * findSettings. Writes go through the two add methods, which differ only in the isMain flag they
 * pass to updateIndicator.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.models.base.BaseChartIndicatorSetting
import org.kodein.di.generic.instance

data class ChartIndicatorSetting (

    @Expose
    override var chartMode: ChartMode,

    @Expose
    override var isMain: Boolean,

    @Expose
    override var sortOrder: Int = 0,

    @Expose
    override var indicator: IndicatorType

) : BaseChartIndicatorSetting() {

    companion object {

        private const val serialVersionUID = 1L

        /**
         * This container needs its base container before dao is first read, because dao is
         * resolved lazily from it.
         */
        val kodein = org.kodein.di.LateInitKodein()

        val dao: ChartIndicatorSettingDao by kodein.instance()

        fun findSettings(chartMode: ChartMode, isMain: Boolean): List<ChartIndicatorSetting> = dao.findByPlot(chartMode, isMain)

        fun addMainIndicator(chartMode: ChartMode, plotSort: Int, indicator: IndicatorType) {
            dao.updateIndicator(chartMode, true, plotSort, indicator)
        }

        fun addSubIndicator(chartMode: ChartMode, plotSort: Int, indicator: IndicatorType) {
            dao.updateIndicator(chartMode, false, plotSort, indicator)
        }

    }

}
