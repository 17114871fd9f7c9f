/*
 * Reacts to the quadruple apply-all flag: when it is on, the frame is disabled and the selector is
 * synced to the first split's main or sub indicator.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import simplex.laguna.ui.views.select.selectedValue
import io.reactivex.functions.Consumer
import simplex.laguna.ui.views.MaskedFrameLayout

internal class QuadrupleApplyAllObserver(val parent: QuadrupleIndicatorSelectLambda, val frame: MaskedFrameLayout) : Consumer<Boolean> {
    override fun accept(enabled: Boolean) {
        frame.isEnabled = !enabled

        if (enabled) {
            // Sync value
            val isMain = parent.isMain

            val indicator = parent.fragment.vm.let {
                (if (isMain) it.split1MainIndicator else it.split1SubIndicator).selectedValue
            }

            // When the first split has nothing selected, the current selection stays as it is.
            if (indicator != null) {
                parent.selectedViewModel.updateSelected(indicator)
            }
        }
    }
}
