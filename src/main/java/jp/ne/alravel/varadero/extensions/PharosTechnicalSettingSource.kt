/*
 * Answers the chart library's technical-setting lookups from stored ChartSetting records. find
 * builds a TechnicalSetting for the requested bar type, indicator and parameter, copies in the
 * stored value and initial value as integers, and logs the result. While logged out, the two
 * margin-balance enable flags are forced to zero first. Listing and indexing throw.
 */
package jp.ne.alravel.varadero.extensions

import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.TechnicalSetting
import jp.co.alravel.pharos.store.TechnicalSettingStore
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.extensions.findOne
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.Logger
import simplex.macaron.chart.data.AbstractTimeDataset

internal class PharosTechnicalSettingSource(override val kodein: Kodein) : TechnicalSettingStore, KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    override fun find(barType: AbstractTimeDataset.Interval, indicatorType: IndicatorType, parameterName: String): TechnicalSetting {
        val technicalSetting = TechnicalSetting().apply {
            this.setBarType(barType)
            this.setIndicatorType(indicatorType)
            this.setParameterName(parameterName)
        }

        // The !! throws if no ChartSetting exists for this interval and parameter name, so every
        // requested parameter needs a stored record.
        val chartSetting: ChartSetting = ChartSetting.findOne(IntervalType.toIntervalType(barType), parameterName)!!

        // Assigns into the fetched ChartSetting object while logged out, so these two flags read
        // as 0 whatever is stored.
        if (!loginSessionHolder.isLoggedIn && parameterName == "MARGIN_BALANCE_BUY_ENABLED") chartSetting.value = 0.toString()
        if (!loginSessionHolder.isLoggedIn && parameterName == "MARGIN_BALANCE_SELL_ENABLED") chartSetting.value = 0.toString()

        // toInt throws NumberFormatException if either stored string is not an integer.
        technicalSetting.setValue(chartSetting.value.toInt())
        technicalSetting.setDefaultValue(chartSetting.initialValue.toInt())

        Logger.logVerboseTagged(
            "Chart",
            "PharosTechnicalSetting={barType=${technicalSetting.barType} indicatorType=${technicalSetting.indicatorType} parameterName=${technicalSetting.parameterName} value=${technicalSetting.value} defaultValue=${technicalSetting.defaultValue}}"
        )

        return technicalSetting
    }

    override fun getAll(): MutableList<TechnicalSetting> {
        throw UnsupportedOperationException()
    }

    override fun indexOf(setting: TechnicalSetting): Int {
        throw UnsupportedOperationException()
    }
}
