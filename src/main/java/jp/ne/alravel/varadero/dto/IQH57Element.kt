/*
 * Turns one IQH57 element into a ChartBarData bar, built from the date and the four price fields
 * hjmne, tkane, yasne and gzane of the base class.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH57Element
import jp.ne.alravel.varadero.models.ChartBarData
import org.kodein.di.LateInitKodein

class IQH57Element : BaseIQH57Element() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Returns null unless date is set and all four prices are still non-null after
     * StockAlertConverter.emptyToNull. Each value is read once into a local val so that the nested
     * checks can smart-cast it to non-null for the ChartBarData constructor.
     */
    fun toChartBarData(): ChartBarData? {
        val date = this.date
        if (date != null) {
            val hjmne = StockAlertConverter.instance.emptyToNull (this.hjmne)
            if (hjmne != null) {
                val tkane = StockAlertConverter.instance.emptyToNull (this.tkane)
                if (tkane != null) {
                    val yasne = StockAlertConverter.instance.emptyToNull (this.yasne)
                    if (yasne != null) {
                        val gzane = StockAlertConverter.instance.emptyToNull (this.gzane)
                        if (gzane != null) {
                            return ChartBarData(date, hjmne, tkane, yasne, gzane)
                        }
                    }
                }
            }
        }
        return null
    }
}
