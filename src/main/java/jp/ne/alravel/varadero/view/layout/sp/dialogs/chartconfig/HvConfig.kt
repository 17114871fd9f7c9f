/*
 * Defines the HV indicator's settings as a single parameter: a localized label, the HV_LENGTH
 * setting key and no line-enabled key, so this entry carries only a numeric value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class HvConfig(context: Context, kodein: Kodein, intervalType: IntervalType) : IndicatorChartConfig(
    context, kodein, intervalType
) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.HV

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_hv),
          "HV_LENGTH",
          null
      )
  )
}
