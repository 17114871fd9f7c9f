package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.containers.getYogaNode

/**
 * The default layout of a label beside a growing value: it keeps its natural size and does not
 * shrink when the row is tight.
 */
fun View.applyDefaultLayout() {
    getYogaNode().setFlexShrink(0f)
}
