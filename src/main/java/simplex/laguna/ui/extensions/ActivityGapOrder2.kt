package simplex.laguna.ui.extensions

import androidx.fragment.app.FragmentActivity
import simplex.laguna.ui.router.getRouter

/**
 * Closes the modal screens stacked over the tabs (order entry, confirm, complete), so the trade
 * tab's own screen is on top again.
 */
fun FragmentActivity.popToTradeRoot() {
    getRouter()?.clearModals()
}

/** A view id kept for this fragment under [name] across re-creation (see [lgViewId]). */
fun androidx.fragment.app.Fragment.saveLgViewId(name: String): Int = lgViewId(name)

/**
 * Pads this root view by the system window insets (status and navigation bars), so its content
 * stays clear of them.
 */
fun android.view.View.applyDefaultInsets() {
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
            insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        insets
    }
}
