/*
 * Defines the volume indicator with an empty parameter list. After the base loadParameters runs,
 * it pushes false to both visibleSubject and enabledSubject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class VolumeConfig(context: Context, kodein: Kodein, intervalType: IntervalType) :
    IndicatorChartConfig(
        context, kodein, intervalType
    ) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.VOLUME

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf()

  /**
   * super runs first, so these false values come after anything the base load emits and stay as
   * the latest values.
   */
  override fun loadParameters() {
    super.loadParameters()
    visibleSubject.onNext(false)
    enabledSubject.onNext(false)
  }
}
