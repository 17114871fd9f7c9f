package simplex.laguna.ui.views

import android.view.ViewManager
import simplex.laguna.ui.style.StyleRule

/** Adds a divider line with [rule] to this parent; see [addDivider]. */
fun ViewManager.addDivider(rule: StyleRule?, init: UiComponentView.() -> Unit): UiComponentView =
    addDivider(this, rule, init)
