/*
 * Holds a chart interval type and, for it, two lists of indicator settings: trend configs and
 * oscillator configs. The Context is supplied through Kodein. Call setIntervalType first, because
 * it is the only thing that sets the interval and fills both lists. releaseIndicators then has
 * each config in both lists run loadParameters.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.technical

import android.content.Context

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.EnvelopeChartIndicatorConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.IndicatorChartConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.DmiConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.HvConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.IchimokuConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.MacdConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.MaConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.MarginBalanceConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.PsychologicalConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.RsiConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.SlowStochasticsConfig
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.BollingerChartConfig

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class TechnicalChartConfig(override val kodein: Kodein) : KodeinAware {
    /**
     * Resolved through Kodein when it is first read, which happens when setIntervalType builds the
     * indicator configs.
     */
    private val context: Context by instance()

    /**
     * Reading this through getIntervalType before setIntervalType has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var intervalType: IntervalType   //期間タイプ

    /**
     * Starts empty, so both getters return empty lists until setIntervalType fills them.
     */
    private var primaryIndicators: MutableList<IndicatorChartConfig> = mutableListOf() //トレンド系インジケータ
    private var secondaryIndicators: MutableList<IndicatorChartConfig> = mutableListOf()   //オシレータ系インジケータ

    fun getIntervalType(): IntervalType = intervalType
    /**
     * Returns the list object itself, so callers' edits change this state; the next
     * setIntervalType replaces it with a new list.
     */
    fun getPrimaryIndicators(): MutableList<IndicatorChartConfig> = primaryIndicators
    fun getSecondaryIndicators(): MutableList<IndicatorChartConfig> = secondaryIndicators

    fun setIntervalType(intervalType: IntervalType) {
        // Each call builds new config objects for both lists, so configs taken from the getters
        // earlier are no longer the ones held here.
        this.intervalType = intervalType
        //インジケータも作成しておく
        //トレンド系
        this.primaryIndicators = trendIndicators(intervalType)
        //オシレータ系
        this.secondaryIndicators = oscillatorIndicators(intervalType)
    }

    /**
     * Builds four configs, all sharing the same interval type.
     */
    private fun trendIndicators(intervalType: IntervalType): MutableList<IndicatorChartConfig> =
            mutableListOf(
                    MaConfig(context, kodein, intervalType),
                    IchimokuConfig(context, kodein, intervalType),
                    EnvelopeChartIndicatorConfig(context, kodein, intervalType),
                    BollingerChartConfig(context, kodein, intervalType)
            )

    /**
     * Builds seven configs; only the last one is built without the interval type.
     */
    private fun oscillatorIndicators(intervalType: IntervalType): MutableList<IndicatorChartConfig> =
            mutableListOf(
                    DmiConfig(context, kodein, intervalType),
                    MacdConfig(context, kodein, intervalType),
                    RsiConfig(context, kodein, intervalType),
                    SlowStochasticsConfig(context, kodein, intervalType),
                    PsychologicalConfig(context, kodein, intervalType),
                    HvConfig(context, kodein, intervalType),
                    // IntervalTypeを受け取らないインジケータ
                    MarginBalanceConfig(context, kodein)
            )

    /**
     * Runs the trend configs first, then the oscillators; if the lists are still empty, nothing
     * runs.
     */
    fun releaseIndicators() {
        this.primaryIndicators.forEach {
            it.loadParameters()
        }
        this.secondaryIndicators.forEach {
            it.loadParameters()
        }
    }
}
