/*
 * Holds a named chart parameter with its min, max and step kept as strings in Gson-exposed fields.
 * The companion only wires a DAO from a Kodein container, which must be initialized before dao is
 * used.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao
import jp.ne.alravel.varadero.models.base.BaseChartParameterSetting
import org.kodein.di.generic.instance

data class ChartParameterSetting(

    @Expose
    override var parameterName: String,

    @Expose
    override var min: String,

    @Expose
    override var max: String,

    @Expose
    override var step: String

) : BaseChartParameterSetting() {

    companion object {

        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: ChartParameterSettingDao by kodein.instance()

    }

}
