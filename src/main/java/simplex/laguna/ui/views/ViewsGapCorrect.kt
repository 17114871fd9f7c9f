package simplex.laguna.ui.views

import android.view.ViewManager
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle

// Builders the order correction screens call on their parent view.

/** [addLayout] with this view as the parent. */
fun ViewManager.addLayout(rule: StyleRule? = ViewStyle.fragmentContainer): FitSizeLayout = addLayout(this, rule)

/** A divider line with [style] added at this point of the parent (see [separator]). */
fun ViewManager.setDivider(style: StyleRule? = null) = separator(style)
