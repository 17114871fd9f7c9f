/*
 * Configures the envelope indicator with three parameters. The two deviation parameters get a
 * custom picker that shows their values scaled down by ten, while the period parameter falls back
 * to the base class's default item.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import java.math.BigDecimal
import java.math.RoundingMode

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

import simplex.laguna.core.utils.NumberFormats

/**
 * エンベロープのインジケータ設定.
 */
class EnvelopeChartIndicatorConfig(context: Context, kodein: Kodein, intervalType: IntervalType)
    : IndicatorChartConfig(context, kodein, intervalType) {

    override val indicatorType: IndicatorType
        get() = IndicatorType.ENVELOPE

    override val parameterDefinitions: List<Triple<String, String?, String?>>
        get() = listOf(
            Triple(context.getString(R.string.chart_config_parameter_envelope_period), "ENVELOPE_LENGTH", null),
            Triple(context.getString(R.string.chart_config_parameter_envelope_upper_deviation), "ENVELOPE_UPPER_DEVIATION", null),
            Triple(context.getString(R.string.chart_config_parameter_envelope_lower_deviation), "ENVELOPE_LOWER_DEVIATION", null)
        )

    override fun createParameterConfig(key: Triple<String, String?, String?>): ChartParameterItem {

        when (key.second) {
            "ENVELOPE_UPPER_DEVIATION", "ENVELOPE_LOWER_DEVIATION" -> {

                // The formatter divides the raw value by ten, keeping one decimal place and
                // rounding toward zero, so 25 shows as 2.5 and 7 as 0.7. A null result from
                // formatDecimal becomes an empty string.
                val pickerModel = InputPickerViewModel { _, value ->
                    NumberFormats.formatDecimal(value.divide(BigDecimal.TEN, 1, RoundingMode.DOWN), 1).orEmpty()
                }
                return ChartParameterItem(key.first, key.second, key.third, pickerModel)
            }
        }

        // Any other key, here only ENVELOPE_LENGTH, gets the plain item from the base class.
        return super.createParameterConfig(key)
    }
}
