@file:JvmName("ExtensionsGapOrderdetail")

package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.containers.getYogaNode

/**
 * Keeps a bottom bar (a footer under a flexible scroll area) at its full height: it never shrinks
 * when the column is short, so the space is taken from the scroll area above it instead.
 */
fun <T : View> T.fitToBottom(): T = apply { getYogaNode(this).setFlexShrink(0f) }
