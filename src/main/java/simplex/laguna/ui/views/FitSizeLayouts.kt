package simplex.laguna.ui.views

import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

/** A FitSizeLayout created in this host's context and added to the host as its root. */
fun UiHost<*>.createFitSizeLayout(): FitSizeLayout {
    val layout = FitSizeLayout(ViewBuilder.getContext(this))
    ViewBuilder.addView(this, layout)
    return layout
}
