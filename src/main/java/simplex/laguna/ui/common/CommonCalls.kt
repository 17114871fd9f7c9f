package simplex.laguna.ui.common

import androidx.fragment.app.Fragment
import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

/** The navigation toolbar this fragment shows under, if it is a [DefaultNavigationToolbar]. */
val Fragment.navigationToolbar: DefaultNavigationToolbar?
    get() = findToolbar() as? DefaultNavigationToolbar

/** The toolbar this fragment shows under (see [findToolbar]). */
val Fragment.toolbar: androidx.appcompat.widget.Toolbar?
    get() = findToolbar()

/** Hides the navigation icon (see [DefaultNavigationToolbar.clearNavigationIcon]). */
fun DefaultNavigationToolbar.hideNavigationIcon() = clearNavigationIcon()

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
