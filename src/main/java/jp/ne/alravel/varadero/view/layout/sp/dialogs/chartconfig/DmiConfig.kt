/*
 * Defines the DMI indicator's settings as two length parameters. Each is a Triple holding a
 * localized label, a setting key and a null third slot, the same shape as ChartParameterItem's
 * name, input key and line-enabled key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class DmiConfig(context: Context, kodein: Kodein, intervalType: IntervalType) : IndicatorChartConfig(
    context, kodein, intervalType
) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.DMI

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_dmi_dmi),
          "DMI_DI_LENGTH",
          null
      ), Triple(
          context.getString(R.string.chart_config_parameter_dmi_adx),
          "DMI_ADX_LENGTH",
          null
      )
  )
}
