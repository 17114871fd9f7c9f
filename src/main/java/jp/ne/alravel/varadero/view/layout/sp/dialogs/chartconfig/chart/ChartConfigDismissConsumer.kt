/*
 * Runs when the Unit signal arrives: calls the fragment's rebuildLayout on the held layout, then
 * refreshViews, and only after both disposes the Disposable it was given.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import simplex.laguna.ui.containers.YogaLayout

internal class ChartConfigDismissConsumer<T>(private val layout: YogaLayout,
                                             private val disposable: Disposable,
                                             private val fragment: ChartConfigChartFragment): Consumer<Unit> {
  override fun accept(t: Unit) {
    fragment.run {
      rebuildLayout(layout)
      refreshViews()
    }
    disposable.dispose()
  }
}
