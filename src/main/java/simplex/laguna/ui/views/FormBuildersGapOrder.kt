package simplex.laguna.ui.views

import android.view.ViewManager
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.StyleRule

// Builder names the order screens use.

/** A separator between form sections (see [addSeparator]). */
fun ViewManager.addFormSeparator(style: StyleRule? = null): YogaLayout = addSeparator(style)
