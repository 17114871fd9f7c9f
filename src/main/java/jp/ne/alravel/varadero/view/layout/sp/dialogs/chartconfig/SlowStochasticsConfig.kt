/*
 * Defines the slow stochastics indicator's settings as three length parameters, labelled fast %K,
 * fast %D and slow %D. They map to the HL, D and SLOW_D setting keys, and none has a line-enabled
 * key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class SlowStochasticsConfig(context: Context, kodein: Kodein, intervalType: IntervalType) :
    IndicatorChartConfig(
        context, kodein, intervalType
    ) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.SLOW_STOCHASTICS

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_slowstochastics_fast_pk_length),
          "SLOW_STOCHASTICS_HL_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_slowstochastics_fast_pd_length),
          "SLOW_STOCHASTICS_D_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_slowstochastics_slow_pd_length),
          "SLOW_STOCHASTICS_SLOW_D_LENGTH",
          null
      )
  )
}
