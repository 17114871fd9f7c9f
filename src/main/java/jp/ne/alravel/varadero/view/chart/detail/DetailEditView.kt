/*
 * Hosts a DrawLineEditUI that is built from the chart's view model, and takes every touch that
 * reaches it.
 */
package jp.ne.alravel.varadero.view.chart.detail

import android.content.Context
import android.view.MotionEvent
import simplex.laguna.ui.common.UiHostView

class DetailEditView(context: Context, vm: DetailChartViewModel) : UiHostView<DrawLineEditUI>(context, DrawLineEditUI(vm)) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super still handles the event, but returning true consumes every touch, so none passes
        // to the views beneath.
        super.onTouchEvent(event)
        return true
    }
}
