/*
 * Stores a per-interval chart parameter as text, with a current and an initial value, plus
 * converters to int, boolean and decimal. Each update looks the row up by interval and name,
 * changes value in place and writes it back through the Kodein-resolved DAO.
 */
package jp.ne.alravel.varadero.models

import com.google.gson.annotations.Expose
import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.db.ChartSettingDao
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.base.BaseChartSetting
import org.kodein.di.generic.instance

data class ChartSetting(

    @Expose
    override var intervalType: IntervalType,

    @Expose
    override var parameterName: String,

    @Expose
    override var value: String,

    @Expose
    override var initialValue: String

) : BaseChartSetting() {

    companion object {

        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val dao: ChartSettingDao by kodein.instance()

        fun updateValue(intervalType: IntervalType, parameterName: String, value: String) {
            val target = dao.findSetting(intervalType, parameterName)
            // When no setting matches, nothing is written and no error is raised.
            target?.let { t ->
                t.value = value
                dao.update(t)
            }
        }

        fun updateBoolValue(intervalType: IntervalType, parameterName: String, value: Boolean) {
            val target = dao.findSetting(intervalType, parameterName)
            target?.let { t ->
                t.value = if (value) "1" else "0"
                dao.update(t)
            }
        }

    }

    fun toIntValue(): Int? = value.toInt()
    fun toIntInitialValue(): Int? = initialValue.toInt()
    fun toBoolValue(): Boolean? = value == "1"
    fun toBoolInitialValue(): Boolean? = initialValue == "1"
    /**
     * BigDecimal(String) throws NumberFormatException on text that is not a decimal, as toInt does
     * above.
     */
    fun toDecimalValue(): BigDecimal = BigDecimal(value)
    fun toDecimalInitialValue(): BigDecimal = BigDecimal(initialValue)

}
