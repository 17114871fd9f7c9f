/*
 * Defines the margin-balance settings as two on/off entries, for the buy and sell sides, that have
 * no length key and only enabled keys. The constructor fixes the interval to WEEK instead of
 * taking one, and supportsInterval answers true for any interval passed in.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class MarginBalanceConfig(context: Context, kodein: Kodein) :
    IndicatorChartConfig(
        context, kodein, IntervalType.WEEK
    ) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.MARGIN_BALANCE

  override fun supportsInterval(intervalType: IntervalType): Boolean = true

  /**
   * Here the middle slot is the nullable one, the reverse of the other configs' Triple types,
   * since both entries leave it null.
   */
  override val parameterDefinitions: List<Triple<String, String ?, String>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_margin_blance_buy_enabled),
          null,
          "MARGIN_BALANCE_BUY_ENABLED"
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_margin_blance_sell_enabled),
          null,
          "MARGIN_BALANCE_SELL_ENABLED"
      ),
  )
}
