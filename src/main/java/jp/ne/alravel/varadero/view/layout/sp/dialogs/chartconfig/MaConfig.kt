/*
 * Defines the MA indicator's settings as three lines, MA1 to MA3. Unlike the single-key
 * indicators, each line fills both key slots: a length key for the numeric value and an enabled
 * key for its on/off flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class MaConfig(context: Context, kodein: Kodein, intervalType: IntervalType) : IndicatorChartConfig(
    context, kodein, intervalType
) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.MA

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_ma_ma1),
          "MA1_LENGTH",
          "MA1_ENABLED"
      ), Triple(
          context.getString(R.string.chart_config_parameter_ma_ma2),
          "MA2_LENGTH",
          "MA2_ENABLED"
      ), Triple(
          context.getString(R.string.chart_config_parameter_ma_ma3),
          "MA3_LENGTH",
          "MA3_ENABLED"
      )
  )
}
