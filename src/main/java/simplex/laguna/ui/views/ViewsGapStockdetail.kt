package simplex.laguna.ui.views

import android.view.ViewManager
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.StyleRule

/** An empty block in [style], e.g. a band between two sections. */
fun ViewManager.addSpacer(style: StyleRule? = null): YogaLayout = lgSpacer(style)

/** A loading indicator built from [ui]. */
fun ViewManager.loadingView(ui: LoadingViewUI, init: LoadingView.() -> Unit = {}): LoadingView =
    lgView({ LoadingView(it, ui) }, init)
