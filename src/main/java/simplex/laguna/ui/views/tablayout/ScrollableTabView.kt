/*
 * Hosts a ScrollableTabUI and disposes its subscriptions on detach. It also wraps the parent view
 * state in a Bundle together with the UI's ready flag, so the flag survives recreation.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import simplex.laguna.ui.common.UiHostView

internal class ScrollableTabView(context: Context)
    : UiHostView<ScrollableTabUI>(context, ScrollableTabUI()) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ui.disposables.dispose()
    }

    override fun onRestoreInstanceState(savedState: Parcelable?) {
        val state = savedState as? Bundle
        if (state != null) {
            super.onRestoreInstanceState(state.getParcelable<Parcelable?>("parentState"))
            // The restored flag applies only before the UI initializes; an initialized UI keeps
            // its own value. A state that is not a Bundle is ignored.
            if (!ui.initialized) {
                ui.ready = state.getBoolean("isIndexInitialized", false)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = Bundle()
        state.putParcelable("parentState", superState)
        state.putBoolean("isIndexInitialized", ui.ready)
        return state
    }
}
