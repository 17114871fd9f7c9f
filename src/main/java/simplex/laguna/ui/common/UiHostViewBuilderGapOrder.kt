package simplex.laguna.ui.common

import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

/**
 * Hosts [ui] in a [UiHostView] added to this parent; [init] runs on the host before it is added
 * (for example to bind the component's subscriptions).
 */
fun <T : ViewProvider<in BaseLGView>> ViewManager.uiHostView(ui: T, init: UiHostView<T>.() -> Unit = {}): UiHostView<T> {
    val host = UiHostView(ViewBuilder.getContext(this), ui)
    host.getYogaNode().flattenAllowed = true
    host.init()
    ViewBuilder.addView(this, host)
    return host
}
