/*
 * On a click, asks the fragment's router for an alert under the fragment's
 * comparisonAlertRequestCode, with message M4119 formatted by ResourceMessages and a cancel button
 * title read from the button's context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.view.View
import android.widget.Button
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.ui.router.getRouter

internal class ComparisonChartConfigButtonClick(private val button: Button,
                                                private val fragment: ChartConfigChartFragment): (View) -> Unit {
  override fun invoke(view: View) {
    // getRouter may return null, and the safe call then shows nothing.
    getRouter(fragment)?.showAlert(fragment.comparisonAlertRequestCode,
        message = ResourceMessages.formatMessage(R.string.M4119),
        negativeButtonTitle = button.context.getString(R.string.dialog_button_cancel))
  }
}
