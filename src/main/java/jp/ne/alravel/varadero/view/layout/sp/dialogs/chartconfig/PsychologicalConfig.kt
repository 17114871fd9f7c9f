/*
 * Defines the psychological-line indicator's settings as a single period parameter. It uses the
 * PSYCHOLOGICAL_LINE_LENGTH key and has no line-enabled key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class PsychologicalConfig(context: Context, kodein: Kodein, intervalType: IntervalType) :
    IndicatorChartConfig(
        context, kodein, intervalType
    ) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.PSYCHOLOGICAL

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_psychological_period),
          "PSYCHOLOGICAL_LINE_LENGTH",
          null
      )
  )
}
