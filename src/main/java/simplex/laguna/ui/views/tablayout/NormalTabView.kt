/*
 * Hosts a NormalTabViewUI and, when detached from the window, disposes whatever its state and tab
 * holders currently contain, skipping empty ones.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import simplex.laguna.ui.common.UiHostView

/**
 * Normal tab item view
 * 普通TAB
 */
internal class NormalTabView(context: Context) : UiHostView<NormalTabViewUI>(context, NormalTabViewUI()) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ui.stateDisposables.get()?.dispose()
        ui.tabDisposables.get()?.dispose()
    }
}
