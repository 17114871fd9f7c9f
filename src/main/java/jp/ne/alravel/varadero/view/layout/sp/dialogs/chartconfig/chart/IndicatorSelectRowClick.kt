/*
 * On a tap, builds an argument map and opens SelectIndicatorModalFragment as a semi-modal through
 * the fragment's router, under the fragment's selectIndicatorRequestCode. The map carries the
 * title, an optional tracking title, the current selection index, the indicators to disable, and
 * the resultId and isMain values given to this row.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import simplex.laguna.ui.views.select.selectedValue
import android.view.View
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.view.components.modal.showSemiModal
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.MaskedFrameLayout

/** Opens the indicator selection modal when an indicator row is tapped. */
internal class IndicatorSelectRowClick(private val touchableView: MaskedFrameLayout,
                                       private val fragment: ChartConfigChartFragment,
                                       private val resultId: Int,
                                       private val exclusiveSelected: EnumSelectViewModel<IndicatorType>?,
                                       private val trackingTitleRes: Int?,
                                       private val titleRes: Int,
                                       private val selectedViewModel: EnumSelectViewModel<IndicatorType>,
                                       private val isMain: Boolean,
                                       private val block: (View) -> Unit):(View) -> Unit {
  override fun invoke(view: View) {
    // The value selected in exclusiveSelected, if there is one, becomes a one-item disabledList; a
    // null model or no selection gives an empty list.
    val disabledList = exclusiveSelected?.selectedValue?.let { listOf(it) } ?: emptyList<IndicatorType>()
    // trackingTitle stays null when no resource id was given, and the map keeps that null.
    val trackingTitle = if (trackingTitleRes != null) fragment.getString(trackingTitleRes) else null

    // If there is no router, the safe call skips the modal. selectedIndex is read through
    // someValue at tap time, so it follows the current selection.
    getRouter(fragment)?.showSemiModal(
      SelectIndicatorModalFragment(),
      fragment.selectIndicatorRequestCode,
      mapOf<String, Any?>(
        "title" to touchableView.context.getString(titleRes),
        "trackingTitle" to trackingTitle,
        "selectedIndex" to selectedViewModel.selectedIndex.someValue,
        "disabledList" to disabledList,
        "resultId" to resultId,
        "isMain" to isMain
      ))
  }
}
