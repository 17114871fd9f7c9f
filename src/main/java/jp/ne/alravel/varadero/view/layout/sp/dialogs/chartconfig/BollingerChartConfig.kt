/*
 * Supplies the Bollinger band indicator type and its five parameter definitions to
 * IndicatorChartConfig, which turns each definition into a ChartParameterItem for this config's
 * interval.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

/**
 * ボリンジャーバンドのインジケータ設定.
 */
class BollingerChartConfig(context: Context, kodein: Kodein, intervalType: IntervalType)
    : IndicatorChartConfig(context, kodein, intervalType) {

    override val indicatorType: IndicatorType
        get() = IndicatorType.BOLLINGER

    /**
     * Each Triple holds the localized label, then a second key or null, then a third key or null.
     * The length entry fills only the second slot. The moving-average entry and the three
     * deviation-band entries fill only the third.
     */
    override val parameterDefinitions: List<Triple<String, String?, String?>>
        get() = listOf(
            Triple(context.getString(R.string.chart_config_parameter_bollinger_bollinger_length), "BOLLINGER_LENGTH", null),
            Triple(context.getString(R.string.chart_config_parameter_bollinger_ma), null, "BOLLINGER_SMA_ENABLED"),
            Triple(context.getString(R.string.chart_config_parameter_bollinger_std_dev1), null, "BOLLINGER_BAND1_ENABLED"),
            Triple(context.getString(R.string.chart_config_parameter_bollinger_std_dev2), null, "BOLLINGER_BAND2_ENABLED"),
            Triple(context.getString(R.string.chart_config_parameter_bollinger_std_dev3), null, "BOLLINGER_BAND3_ENABLED")
        )
}
