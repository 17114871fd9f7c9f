/*
 * On click, shows a prompt through the fragment's router with message M4117 and a cancel button,
 * leading to the single config route.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.view.View
import android.widget.Button
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.router.getRouter
import jp.ne.alravel.varadero.utils.ResourceMessages

private class SingleConfigClick(val button: Button, val fragment: ChartConfigChartFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // If the fragment has no router, the click does nothing.
        fragment.getRouter()?.showPrompt(
                route = ChartConfigChartFragment.singleConfigRoute(fragment),
                message = ResourceMessages.formatMessage(R.string.M4117),
                negativeText = button.context.getString(R.string.dialog_button_cancel)
        )
    }
}
