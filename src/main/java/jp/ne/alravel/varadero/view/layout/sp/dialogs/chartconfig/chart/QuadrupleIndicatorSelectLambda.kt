/*
 * Ties a frame to the view model's quadruple apply-all stream, so each emitted flag goes to a
 * QuadrupleApplyAllObserver; the subscription is disposed with the fragment's view disposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.enums.IndicatorType
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.MaskedFrameLayout

internal class QuadrupleIndicatorSelectLambda(val fragment: ChartConfigChartFragment, val isMain: Boolean, val selectedViewModel: EnumSelectViewModel<IndicatorType>) : (MaskedFrameLayout) -> Unit {
    override fun invoke(frame: MaskedFrameLayout) {
        fragment.vm.quadrupleChartApplyAll.subscribe(QuadrupleApplyAllObserver(this, frame)).addTo(fragment.destroyViewDisposables)
    }
}
